/*
 * Static string helpers: parsing text into numbers and booleans with fallback defaults, splitting
 * text into arrays and lists and joining them back, trimming a chosen set of characters from
 * either end, wrapping text to a pixel width with an Android Paint, clipboard access, and the
 * SMS-count and full-width conversions. Most parsing methods catch failures and return a default
 * such as 0, -1, false, null or "" instead of throwing, but several still need non-null input.
 * Methods differ in what counts as empty: stringEmpty trims and also treats "null" and "NULL" as
 * empty, while StringEmpty and isEmpty accept only null or "". The lower-case methods near the end
 * are aliases that route to cInt, StringToLong, isEmpty and isBlank.
 */
package com.obdario.control.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.ClipboardManager;

import com.obdario.control.tools.AppLogs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 字符串帮助函数
 * 异常 注释 不带Log 大部分不支持null参数
 */
public class StringUtil {

    /**
     * 需要去掉的字符列表
     */
    static final char[] RemoveTimerChar = new char[] {
            ' ', (char) 12288
    };

    /**
     * boolean转换成String
     * 
     * @param data
     * @return
     */
    public static String BooleanToString(Boolean data) {
        // Unboxing makes a null argument throw NullPointerException; true gives "1" and false
        // gives "0", which StringToBoolean(String) reads back as true and false.
        return data.booleanValue() ? "1" : "0";
    }

    /**
     * 判断列表是否为空字符
     * 
     * @param aData
     * @return true:表示空 false:非空
     */
    public static boolean stringEmpty(String aData) {
        // Empty here means null, blank after trimming, or exactly "null" or "NULL" after trimming;
        // mixed case such as "Null" counts as non-empty. stringNotEmpty is the exact negation.
        if (aData == null || "".equals(aData.trim()) || "NULL".equals(aData.trim())
                || "null".equals(aData.trim())) {
            return true;
        }
        return false;
    }

    /**
     * int转换成Boolean
     * 
     * @param data
     * @return
     */
    public static Boolean StringToBoolean(int data) {
        // Any positive value is true; zero and negatives, including -1, are false.
        if (data > 0) {
            return Boolean.valueOf(true);
        } else {
            return Boolean.valueOf(false);
        }
    }

    /**
     * String转换成Boolean
     * 
     * @param data
     * @return
     */
    public static Boolean StringToBoolean(String data) {
        // Only the exact strings "1" and "true" give true; "TRUE", " 1", "yes" and null all give
        // false.
        if (data != null
                && (data.equals("1") || data.equals("true"))) {
            return Boolean.valueOf(true);
        } else {
            return Boolean.valueOf(false);
        }
    }

    /**
     * Object转换成Boolean
     * 
     * @param data
     * @return
     */
    public static Boolean StringToBoolean(Object data) {
        if (data == null) {
            return Boolean.valueOf(false);
        }
        // Goes through toString, so Boolean.TRUE gives "true" and Integer 1 gives "1", both true,
        // while Integer 2 gives false.
        return StringToBoolean(data.toString());
    }

    public static boolean StringEmpty(String aData) {
        // Unlike stringEmpty there is no trimming, so " " and "null" count as non-empty here.
        if (aData == null || "".equals(aData)) {
            return true;
        }
        return false;
    }

    /**
     * StringToLong
     * 
     * @param obj
     * @return
     */
    public static long StringToLong(String obj) {
        // Falls back to 0 when the text is null, empty, rejected by Function.IsNumber or fails to
        // parse.
        return StringToLong(obj, 0);
    }

    /**
     * 支持null 转换成long
     * 
     * @param obj
     * @param rej default error
     * @return
     */
    public static long StringToLong(String obj, long rej) {
        try {
            // Null and empty are screened first so Function.IsNumber never sees them; any
            // exception from the check or from Long.valueOf, such as a value beyond the long
            // range, is swallowed and rej comes back unchanged.
            if (obj != null && !("".equals(obj)) && Function.IsNumber(obj)) {
                rej = Long.valueOf(obj);
            }
        } catch (Exception e) {
        }
        return rej;
    }

    /**
     * Defaults to -1, whereas cInt falls back to 0.
     */
    public static Integer StringToInt(String str) {
        return StringToInt(str, -1);
    }

    /**
     * 将字符串转换成INT
     * 
     * @param str
     * @return
     */
    public static Integer StringToInt(String str, Integer replace) {
        if (str == null) {
            return replace;
        }

        // Surrounding whitespace is removed before both the Function.IsNumber check and
        // Integer.parseInt, so neither sees it; cInt passes its text untrimmed to Integer.valueOf
        // instead.
        String s = str.trim();
        if (s.length() == 0) {
            return replace;
        }

        if (!Function.IsNumber(s)) {
            return replace;
        }

        // If parsing still fails, for example on a value beyond the int range, the exception is
        // logged through AppLogs and the default is returned.
        try {
            replace = Integer.parseInt(s);
        } catch (Exception ex) {
            AppLogs.PrintException(ex);
        }
        return replace;
    }

    /**
     * 字符串转换成Long数据
     * 
     * @param obj
     * @param SpliteChar
     * @return
     */
    public static ArrayList<Long> StringToArrayLongList(String obj, String SpliteChar,
            long notLongToDefault) {
        try {
            ArrayList<Long> list = null;

            // Null or "" input gives null, not an empty list; each piece of a non-empty input adds
            // one entry, with notLongToDefault used for pieces that don't parse.
            if (!StringEmpty(obj)) {
                // split takes a regular expression, so separators such as "." or "|" have to be
                // escaped by the caller.
                String[] parts = obj.split(SpliteChar);
                if (parts != null && parts.length > 0) {
                    list = new ArrayList<Long>(parts.length);
                    for (String item : parts) {
                        list.add(StringToLong(item, notLongToDefault));
                    }
                }
            }

            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 字符串转换成数组
     * 
     * @param obj
     * @param SpliteChar
     * @return
     */
    public static String[] StringToArray(String obj, String SpliteChar) {
        try {
            String[] parts = null;

            if (!StringEmpty(obj)) {
                // String.split drops trailing empty strings, so "a,b,," with "," gives ["a", "b"]
                // and ",," gives an empty array, which the next check turns into null.
                parts = obj.split(SpliteChar);
                // parts is never null after split; the length check is what maps an all-separator
                // input to null.
                if (parts != null && parts.length <= 0) {
                    parts = null;
                }
            }

            return parts;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 字符串转换成数组
     * 
     * @param obj
     * @param SpliteChar
     * @return
     */
    public static ArrayList<String> StringToArrayList(String obj, String SpliteChar) {
        try {
            ArrayList<String> list = null;
            // Inherits StringToArray's rules: regex separator, trailing empties dropped, and null
            // instead of an empty list.
            String[] parts = StringToArray(obj, SpliteChar);
            if (parts != null && parts.length > 0) {
                list = new ArrayList<String>(parts.length);
                for (String item : parts) {
                    list.add(item);
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把字符串以分割符转成arrayList
     */
    public static ArrayList<String> StringToArrayListMulite(String bufferstr, String regex) {
        // Unlike StringToArray, the separator is matched literally with indexOf, not as a regular
        // expression.
        if (bufferstr == null || bufferstr.equals("")) {
            return null;
        }

        ArrayList<String> split = new ArrayList<String>(3);

        // Each pass cuts off everything up to and including the next separator, keeping the text
        // before it only when that text is non-empty; so "a,,b," with "," gives [a, b], and
        // leading, doubled and trailing separators leave no empty entries.
        int index = 0;
        while (true) {
            index = bufferstr.indexOf(regex);
            if (index == -1) {
                break;
            } else if (index != 0) {
                split.add(bufferstr.substring(0, index));
            }
            bufferstr = bufferstr.substring((index + regex.length()), bufferstr.length());

        }
        // The remainder after the last separator is kept if non-empty, so input with no separator
        // yields a one-element list.
        if (bufferstr != null && !bufferstr.equals("")) {
            split.add(bufferstr);
        }
        return split;
    }

    /**
     * 字符集合拼接成字符串
     */
    public static String ArrayListStringJoinString(String[] list, String SpliteChar) {
        try {
            String sparstring = null;
            if (list != null && list.length > 0) {
                StringBuilder sb = new StringBuilder();
                int n = 0;
                for (String item : list) {
                    // The separator is added before every item but the first, so leading empty
                    // items keep their place: ["", "b"] joins to ",b" with ",". A null or empty
                    // array gives null, not "".
                    if (n++ > 0) {
                        sb.append(SpliteChar);
                    }
                    sb.append(item);
                }
                sparstring = sb.toString();
            }
            return sparstring;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 字符集合拼接成字符串
     */
    public static String ArrayListStringJoinString(List<String> list, String SpliteChar) {
        // Behaves like the array overload; a null item is appended as the text "null".
        try {
            String sparstring = null;
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                int n = 0;
                for (String item : list) {
                    if (n++ > 0) {
                        sb.append(SpliteChar);
                    }
                    sb.append(item);
                }
                sparstring = sb.toString();
            }
            return sparstring;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 字符集合拼接成字符串
     */
    public static String ArrayListIntegerJoinString(List<Integer> list, String SpliteChar) {
        try {
            String sparstring = null;
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Integer item : list) {
                    // Testing the builder length instead of a counter works because every Integer,
                    // even null, appends at least one character, so the length is zero only before
                    // the first item: [1, 2, 3] with "-" gives "1-2-3".
                    if (sb.length() > 0) {
                        sb.append(SpliteChar);
                    }
                    sb.append(item);
                }
                sparstring = sb.toString();
            }
            return sparstring;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 字符集合拼接成字符串
     */
    public static String ArrayListLongJoinString(List<Long> list, String SpliteChar) {
        try {
            String sparstring = null;
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Long item : list) {
                    // Same first-item test as the Integer version: [10, 20] with "," gives
                    // "10,20".
                    if (sb.length() > 0) {
                        sb.append(SpliteChar);
                    }
                    sb.append(item);
                }
                sparstring = sb.toString();
            }
            return sparstring;
        } catch (Exception e) {
            return null;
        }
    }

    public static double StringToDouble(String obj) {
        double lo = 0;
        // Returns 0 for null, "" or unparseable text; Double.parseDouble also accepts forms such
        // as "1e3" (1000.0), surrounding whitespace and "NaN".
        if (obj != null && !("".equals(obj))) {
            try {
                lo = Double.parseDouble(obj);
            } catch (NumberFormatException e) {
            }
        }

        return lo;
    }

    /**
     * 字符集合转换成Array
     * 
     * @param list
     * @return
     */
    public static ArrayList<String> FormatStringArray(String[] list) {
        ArrayList<String> listArray = null;
        // A null or empty array gives null rather than an empty list.
        if (list != null && list.length > 0) {
            listArray = new ArrayList<String>(list.length);
            for (String item : list) {
                listArray.add(item);
            }
        }

        return listArray;
    }

    /**
     * 字符集合转换成Array
     * 
     * @param list
     * @return
     */
    public static ArrayList<Integer> FormatIntegerArray(int[] list) {
        ArrayList<Integer> listArray = null;
        if (list != null && list.length > 0) {
            listArray = new ArrayList<Integer>(list.length);
            // Each int is boxed to Integer on the way into the list; null or empty input gives
            // null.
            for (Integer item : list) {
                listArray.add(item);
            }
        }

        return listArray;
    }

    /**
     * URLE编码
     * 
     * @param value
     * @return
     */
    public static String URLEncoder(String value) {
        // The "" fallback is reached only if UTF-8 were unsupported, which the Java platform rules
        // out; the output is form encoding, so "a b&c" becomes "a+b%26c".
        String resultValue = "";
        try {
            resultValue = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultValue;
    }

    /**
     * 字符串替换
     * 
     * @param bufferStr
     * @param oldStgr
     * @param newStr
     * @return
     */
    public static String ReplaceStr(String bufferStr, String oldStgr, String newStr) {
        // When either the text or the target is null or "", the result is "" rather than the
        // original text, so ReplaceStr("abc", "", "x") returns "".
        if (StringEmpty(bufferStr) || StringEmpty(oldStgr)) {
            return "";
        }

        return bufferStr.replace(oldStgr, newStr);
    }

    /**
     * 字符串转换成半角
     * 
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        // Null and "" both give "".
        if (input == null || input.equals(""))
            return "";
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Char 12288 becomes a plain space (32), and chars 65281 through 65374 are shifted
            // down by 65248 into 33 through 126, so 65313 becomes 65; every other char is kept.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 计算短信条数：含中文按每条70字计，否则按每条160字计
     */
    public static int IsChina(String str) {
        // A null argument throws; "" gives 1.
        int MessageCount = 1;

        if (str.length() > 0) {
            // When the last character lies in 0x4E00–0x9FA5 the 70-per-message rule applies
            // without scanning; otherwise the loop below looks for any character in the same
            // range, written in decimal as 19968–40869.
            char[] cc2 = str.substring(str.length() - 1).toCharArray();
            if (cc2[0] < 0x4E00 || cc2[0] > 0x9FA5) {
                char[] c1 = str.toCharArray();
                for (int k = 0; k < c1.length; k++) {
                    int i = c1[k];
                    if (i >= 19968 && i <= 40869) {
                        // Integer division plus one: 100 characters give 100 / 70 + 1 = 2
                        // messages, and 70 or fewer give 1.
                        MessageCount = ((str.length() <= 70) ? 1 : (str.length() / 70 + 1));
                        return MessageCount;
                    }
                }
                // No character in the range was found, so the 160 rule applies: 200 characters
                // give 200 / 160 + 1 = 2.
                MessageCount = ((str.length() <= 160) ? 1 : (str.length() / 160 + 1));
                return MessageCount;
            } else {
                MessageCount = ((str.length() <= 70) ? 1 : (str.length() / 70 + 1));
            }
        }
        return MessageCount;
    }

    /**
     * 设置系统剪切板
     * 
     * @param str
     * @return
     */
    public static boolean setClipboardString(String str, Context context) {
        try {
            // Any failure, such as a null context, is swallowed and reported as false.
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(str);
            return true;

        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * 获取系统剪切板
     * 
     * @param context
     * @return
     */
    public static CharSequence getClipboardString(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Any failure while reading returns null.
            return clipboard.getText();
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * 将文本根据宽度进行分割
     * 
     * @param text
     * @param paint
     * @param Width
     * @return
     */
    public static List<String> getStringSplitList(String text, Paint paint, int Width) {
        // A Limit of -1 means no line limit.
        return getStringSplitList(text, paint, Width, -1);
    }

    /**
     * 
     * @param text
     * @param paint
     * @param Width 每行显示宽度
     * @param Limit 行数
     * @return
     */
    public static List<String> getStringSplitList(String text, Paint paint, float Width, float Limit) {
        List<String> ls = new ArrayList<String>();

        if (text != null) {
            StringBuilder sb = new StringBuilder();
            float TempWidth = 0;
            // Each char is measured alone and added to the current line while the running width
            // stays within Width; the char that would push past it starts the next line. With
            // Width 10 and every char 4 wide, "abcde" gives ["ab", "cd", "e"].
            for (int i = 0; i < text.length(); i++) {
                String ts = text.substring(i, i + 1);
                float Tw = paint.measureText(ts);
                if ((TempWidth + Tw) > Width) {
                    ls.add(sb.toString());
                    TempWidth = 0;
                    sb.delete(0, sb.length());

                    // Once Limit lines exist the loop stops, and the remaining text, including the
                    // char that overflowed, is dropped.
                    if (Limit != -1) {
                        if (ls.size() >= Limit) {
                            break;
                        }

                    }

                    // 超出宽度的字符放到下一行
                    sb.append(ts);
                    TempWidth = Tw;
                } else {
                    sb.append(ts);
                    TempWidth += Tw;
                }

            }

            // The last partial line is added only if it has width; a null text gives an empty
            // list, not null.
            if (TempWidth != 0) {
                ls.add(sb.toString());
            }
            return ls;
        }

        return ls;
    }

    /**
     * Java 自带的trim
     * 
     * @param Str
     * @return
     */
    public static String TrimJava(String Str) {
        // Str must not be null; String.trim removes every char up to and including the space from
        // both ends, not the RemoveTimerChar set that Trim uses.
        return Str.trim();
    }

    /**
     * 删除指定字符
     * 
     * @param Str
     * @return
     */
    public static String TrimMe(String Str) {
        return Trim(Str, 2);
    }

    /**
     * 删除指定开始字符
     * 
     * @param Str
     * @return
     */
    public static String TrimStart(String Str) {
        return Trim(Str, 0);
    }

    /**
     * 删除指定结束字符
     * 
     * @param Str
     * @return
     */
    public static String TrimEnd(String Str) {
        return Trim(Str, 1);
    }

    /**
     * trimType 0 trims only the start, 1 only the end, and any other value both ends; TrimStart,
     * TrimEnd and TrimMe pass 0, 1 and 2.
     */
    public static String Trim(String Str, int trimType) {
        return Trim(Str, RemoveTimerChar, trimType);
    }

    /**
     * 去掉指定位置空字符
     * 
     * @param Str
     * @param trimType 0:起始 1:结尾 2:结尾和起始
     * @return
     */
    public static String Trim(String Str, char[] removeChat, int trimType) {
        // Str must not be null. num2 ends as the index of the first kept char and num as the last
        // kept char; a side that isn't trimmed keeps its default of 0 or length - 1.
        int num = Str.length() - 1;
        int num2 = 0;
        int index;
        int num4;
        char ch2;

        // Scans forward while the current char is in removeChat; the inner loop's index reaches
        // removeChat.length only when the char is not in the set, which ends the scan.
        if (trimType != 1) {
            num2 = 0;
            while (num2 < Str.length()) {
                index = 0;
                char ch = Str.charAt(num2);
                while (index < removeChat.length) {
                    if (removeChat[index] == ch) {
                        break;
                    }
                    index++;
                }
                if (index == removeChat.length) {
                    break;
                }
                num2++;
            }
        }

        if (trimType != 0) {
            num = Str.length() - 1;
            // Stopping at num2 keeps the end scan from crossing the start scan, so a string made
            // only of removable chars ends with num = num2 - 1.
            while (num >= num2) {
                num4 = 0;
                ch2 = Str.charAt(num);
                while (num4 < removeChat.length) {
                    if (removeChat[num4] == ch2) {
                        break;
                    }
                    num4++;
                }
                if (num4 == removeChat.length) {
                    break;
                }
                num--;
            }
        }

        // With trimType 2, "  ab " gives num2 = 2, num = 3, length 2 and substring(2, 4) = "ab". A
        // string of only removable chars gives length 0 and "", and when nothing was removed the
        // same instance is returned.
        int length = (num - num2) + 1;
        if (length != Str.length()) {
            if (length == 0) {
                Str = "";
            } else {
                Str = Str.substring(num2, num2 + length);

            }
        }
        return Str;
    }

    /**
     * 检查数据是否全是数字或字母
     * 
     * @param password
     * @return
     */
    public static boolean checkUserPasswrod(String password) {
        // Only ASCII digits 0–9 (48–57) and letters A–Z (65–90) and a–z (97–122) pass; any other
        // char fails. An empty string passes and null throws.
        char c;
        for (int i = 0; i < password.length(); i++) {
            c = password.charAt(i);
            if (c < 48 || (c > 57 && c < 65) || (c > 90 && c < 97)
                    || c > 122)
                return false;
        }
        return true;
    }

    /**
     * xml取尺中指定tag的内容
     * 
     * @param xmlString
     * @param startString
     * @param endString
     * @return
     */
    public static String subXmlTagString(String xmlString, String startString, String endString) {
        try {

            // Any null argument gives null, and an empty xmlString gives "".
            if (xmlString != null && startString != null && endString != null) {
                if ("".equals(xmlString)) {
                    return "";
                }
                int sindex = xmlString.indexOf(startString);
                if (sindex > -1) {
                    sindex += startString.length();
                    // The end tag is searched from the start of the whole string, not after the
                    // start tag. For "<a>x</a>" with "<a>" and "</a>": sindex = 3, eindex = 4,
                    // result "x". An end tag missing or found before the start tag gives null;
                    // adjacent tags give "".
                    int eindex = xmlString.indexOf(endString);
                    if (sindex == eindex) {
                        return "";
                    }
                    if (eindex > -1 && eindex > sindex) {
                        String temp = xmlString.substring(sindex, eindex);
                        return temp;
                    }
                }
            }
            return null;
        } catch (Exception E) {
            AppLogs.PrintException(E);
        }

        return null;
    }

    public static String subIndexstring(String Str, String sqlchar) {
        // "".endsWith(Str) is true only when Str is "", so this is an empty check. Returns the
        // text after the first occurrence of sqlchar, or "" when absent: "a=b=c" with "=" gives
        // "b=c".
        if (Str == null || "".endsWith(Str)) {
            return "";
        }
        int index = Str.indexOf(sqlchar);
        if (index > -1) {
            return Str.substring(sqlchar.length() + index, Str.length());
        }
        return "";
    }

    public static String subLastIndexstring(String Str, String sqlchar) {
        // Same as subIndexstring but after the last occurrence: "a=b=c" with "=" gives "c".
        if (Str == null || "".endsWith(Str)) {
            return "";
        }
        int index = Str.lastIndexOf(sqlchar);
        if (index > -1) {
            return Str.substring(sqlchar.length() + index, Str.length());
        }
        return "";
    }

    /**
     * 支持null转换成int
     * 
     * @param Str
     * @return
     */
    public static int cInt(String Str) {
        // Integer.valueOf gets the text untrimmed, so " 5", "5.0" and values beyond the int range
        // all fall back to 0, as do null and "".
        if (!StringEmpty(Str)) {
            try {
                int temp = Integer.valueOf(Str);
                return temp;
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * 判断列表是否为空字符
     * 
     * @param aData
     * @return false:表示空 true:非空
     */
    public static boolean stringNotEmpty(String aData) {
        if (aData == null || "".equals(aData.trim()) || "NULL".equals(aData.trim())
                || "null".equals(aData.trim())) {
            return false;
        }
        return true;
    }

    public static boolean isEmpty(String str) {
        // Only null and "" are empty; whitespace counts as content. isEmpty2, isNullOrEmpty and
        // isNotEmpty all route here.
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty2(String str) {
        return isEmpty(str);
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isBlank2(String str) {
        return isBlank(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String emptyIfNull(String str) {
        return nullToEmpty(str);
    }

    /**
     * Digits only, with an optional leading minus, and at least one digit.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?\\d+");
    }

    public static boolean isNumber(String str) {
        return isNumeric(str);
    }

    /**
     * toInt, toInteger, parseInt and parseIntOrZero all return cInt's result, so any failure gives
     * 0.
     */
    public static int toInt(String str) {
        return cInt(str);
    }

    public static int toInteger(String str) {
        return cInt(str);
    }

    /**
     * Every occurrence of target replaced; null text gives "".
     */
    public static String replace(String str, String target, String replacement) {
        // A null target or replacement still throws from String.replace.
        return str == null ? "" : str.replace(target, replacement);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static int parseInt(String str) {
        return cInt(str);
    }

    public static long parseLong(String str) {
        // Falls back to 0 through StringToLong.
        return StringToLong(str);
    }

    public static int parseIntOrZero(String str) {
        return cInt(str);
    }
}
