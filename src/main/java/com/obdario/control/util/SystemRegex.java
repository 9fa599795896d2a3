/*
 * Regular-expression helpers that pull phone numbers and emails out of text and check whether a
 * whole string is a mobile number, landline, email, postcode, username, IP, ID number or web
 * address. Two private paths do the work: PrvivateGetValue uses find, so it returns the first or
 * every match anywhere in the text, while CheckRegStatus uses matches, so the entire string must
 * fit the pattern. Each call compiles its pattern afresh and no state is kept between calls.
 * Several checks are instance methods, so they need a SystemRegex object although it has no
 * instance fields.
 */
package com.obdario.control.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemRegex {

    // 手机号码
    private static final String PhoneRegString = "1[3-9]\\d{9}";

    // 固定电话号码
    private static final String TeletePhoneRegString = "((0\\d{3}-?)?[1-9]{1}\\d{6}\\d?)|((0\\d{2}-?)?[1-9]{1}\\d{7})";
    
    /**
     * 根据提供的正则表达式取值
     * 
     * @param RegeString
     * @param GetString
     * @return
     */
    private static String PrvivateGetValue(String RegeString, String GetString) {

        // Null or "" input gives "" before any matcher is built; otherwise the result is the first
        // match, or "" when nothing matches.
        if (GetString == null || "".equals(GetString)) {
            return "";
        }

        List<String> list = PrvivateGetValue(RegeString, GetString, false);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return "";

    }

    /**
     * 正则表达式取值
     * 
     * @param RegeString
     * @param GetString
     * @param IsGetList
     * @return
     */
    private static List<String> PrvivateGetValue(String RegeString, String GetString,
            boolean IsGetList) {
        // Returns null, not an empty list, when the pattern is blank or nothing matches.
        List<String> list = null;
        if (RegeString == null || RegeString.trim().length() <= 0) {
            return list;
        }
        Pattern reg = Pattern.compile(RegeString);
        Matcher ms = reg.matcher(GetString);
        // With IsGetList false the loop stops after the first match, so the list holds at most one
        // item.
        while (ms.find()) {
            if (list == null) {
                if (IsGetList) {
                    list = new ArrayList<String>();
                }
                else {
                    list = new ArrayList<String>(1);
                }
            }
            if (!IsGetList) {
                list.add(ms.group());
                break;
            }
            else {
                list.add(ms.group());
            }
        }

        return list;
    }

    private static String RegReplaceString(String RegeString, String CheckString,
            String ReplaceString) {
        // A blank pattern gives "" instead of the input; otherwise every match is replaced.
        if (RegeString == null || RegeString.trim().length() <= 0) {
            return "";
        }
        Pattern reg = Pattern.compile(RegeString);
        Matcher ms = reg.matcher(CheckString);
        return ms.replaceAll(ReplaceString);
    }

    /**
     * 根据正则表达式判断字符串是否匹配
     * 
     * @param RegeString
     * @param GetString
     * @return
     */
    private static boolean CheckRegStatus(String RegeString, String GetString) {
        boolean tem = false;
        if (RegeString == null || RegeString.trim().length() <= 0) {
            return tem;
        }
        Pattern pattern = Pattern.compile(RegeString);
        Matcher matcher = pattern.matcher(GetString);
        // matches needs the whole string to fit, so a valid number with surrounding text or spaces
        // fails.
        tem = matcher.matches();
        return tem;
    }

    /**
     * 根据正则从一个字符串中取出电话号码
     * 
     * @param PhoneNumber
     * @return
     */
    public static String GetPhoneNumber(String PhoneNumber) {
        if (PhoneNumber == null || PhoneNumber.equals("")) {
            return "";
        }

        String TempNum = PhoneNumber;
        // The landline pattern is tried only when no mobile match is found, so text holding both
        // yields the mobile number.
        String Phone = GetMobilePhoneNumber(TempNum);
        if (Phone == null || "".equals(Phone)) {
            Phone = GetTeletePhoneNumber(TempNum);
        }

        return Phone;
    }

    /**
     * 【根据正则从一个字符串中取出手机号码】
     * 
     * @param MobilePhone
     * @return
     */
    public static String GetMobilePhoneNumber(String MobilePhone) {
        return PrvivateGetValue(PhoneRegString, MobilePhone);
    }
    
    public static String getAreaMobilePhoneNumber(String MobilePhone){
    	// Matches "1", a digit 3–9 and five more digits anywhere, so for an 11-digit mobile number
    	// it returns the first seven digits.
    	return PrvivateGetValue("1[3-9]\\d{5}", MobilePhone);
    }

    /**
     * 根据正则表达式去除（匹配）出所有的手机号码
     * 
     * @param MobilePhone
     * @return
     */
    public static List<String> GetMobilePhoneNumberList(String MobilePhone) {
        // null rather than an empty list when nothing matches.
        List<String> list = PrvivateGetValue(PhoneRegString, MobilePhone, true);
        if (list == null || list.size() <= 0) {
            list = null;
        }
        return list;
    }

    /**
     * 判断是否手机号码
     * 
     * @param MobilePhone
     * @return
     */
    public static boolean IsMobilePhoneNumber(String MobilePhone) {
        return CheckRegStatus(PhoneRegString, MobilePhone);
    }

    /**
     * 判断是否是国内固话
     * 
     * @param TeletePhone
     * @return
     */
    public static boolean IsTeletePhoneNumber(String TeletePhone) {
        // A "+" prefix, or a "00" prefix other than "0086", is rejected before the pattern runs; a
        // null argument throws.
        if(TeletePhone.startsWith("+")||(TeletePhone.startsWith("00") && !TeletePhone.startsWith("0086"))){
            return false;
        }
        return CheckRegStatus(TeletePhoneRegString, TeletePhone);
    }
    /**
     * 判断是否是国外电话
     * 
     * @param phone
     * @return
     */
    public static boolean IsCounryPhoneNumber(String phone) {
        // The same prefix test as IsTeletePhoneNumber with the result reversed: "+1..." and
        // "0044..." count as foreign, "0086..." does not.
        if(phone.startsWith("+")||(phone.startsWith("00") && !phone.startsWith("0086"))){
            return true;
        }
        return false;
    }

    /**
     * 根据正则表达式从一个字符串中取固定电话号码
     * 
     * @param Telete
     * @return
     */
    public static String GetTeletePhoneNumber(String Telete) {
        // Parentheses are removed before matching and hyphens after, so bracketed area codes don't
        // block a match and the result carries no hyphens; a null argument throws.
        Telete = Telete.replace("(", "").replace(")", "");
        if(Telete.startsWith("+")||(Telete.startsWith("00") && !Telete.startsWith("0086"))){
            return "";
        }
        
        return PrvivateGetValue(TeletePhoneRegString, Telete).replace("-", "");
    }

    /**
     * 根据正则表达式去除（匹配）出所有的固定电话号码
     * 
     * @param TeletePhone
     * @return
     */
    public static List<String> GetTeletePhoneNumberList(String TeletePhone) {
        // null when nothing matches; hyphens are kept here, unlike GetTeletePhoneNumber.
        List<String> list = PrvivateGetValue(TeletePhoneRegString, TeletePhone, true);
        if (list == null || list.size() <= 0) {
            list = null;
        }
        return list;
    }

    /**
     * 根据正则表达式去除（匹配）出所有的电话（包括手机+固定电话）号码
     * 
     * @param phoneString
     * @return
     */
    public static List<String> GetPhoneListNumber(String phoneString) {
        List<String> ls = GetMobilePhoneNumberList(phoneString);
        // Every mobile match is first replaced with "@", so the landline scan can't pick up digits
        // from inside a mobile number already collected.
        List<String> ls_t = GetTeletePhoneNumberList(RegReplaceString(PhoneRegString, phoneString,
                "@"));
        // Landlines are appended to the mobile list; either list alone is returned as found, and
        // null only when neither kind was found.
        if (ls != null && ls_t != null) {
            for (String item : ls_t) {
                ls.add(item);
            }
            return ls;
        }

        return ls != null ? ls : ls_t;
    }

    public boolean checkInteger(String nr) {
        // Accepted are "0", or an optional minus then a nonzero digit and any digits: "10" and
        // "-5" pass, "-0" and "007" fail.
        String reg = "^(-?)[1-9]+\\d*|0";

        return CheckRegStatus(reg, nr);
    }

    public boolean checkWhiteLine(String line) {
        // The whole string must be whitespace with at least one char, so "" fails.
        String regex = "(\\s|\\t|\\r)+";
        return CheckRegStatus(regex, line);
    }

    public static boolean checkEmailWithSuffix(String email) {
        String regex = "\\w+\\@\\w+\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)";
        return CheckRegStatus(regex, email);
    }

    /**
     * 获取email
     * 
     * @param Email
     * @return
     */
    public static String GetEemailString(String Email) {
        // The ^ and $ anchors make the find succeed only when the whole input is one address;
        // otherwise "" is returned.
        return PrvivateGetValue("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", Email);
    }

    public static boolean checkEmail(String email) {
        String regex = "\\w+\\@\\w+\\.\\w{2,}";
        return CheckRegStatus(regex, email);
    }

    public boolean checkPostcode(String postCode) {

        // Six digits, the first not 0.
        String regex = "^[1-9]\\d{5}";
        return CheckRegStatus(regex, postCode);
    }

    /**
     * 字符串只包括字母、数字、下划线和中文,且不能以下划线结尾,至少为些个字符
     * 
     * @param username
     * @param min
     * @param max
     * @return
     */
    public boolean checkUsername(String username, int min, int max) {
        // min and max are spliced into the quantifier, so min greater than max makes
        // Pattern.compile throw PatternSyntaxException. The (?<!_) lookbehind rejects a final
        // underscore: "ab_" fails, "a_b" passes.
        String regex = "[\\w\u4e00-\u9fa5]{" + min + "," + max + "}(?<!_)";
        return CheckRegStatus(regex, username);
    }

    /**
     * 字符串只包括字母、数字、下划线和中文,且不能以下划线结尾,至少为些个字符
     * 
     * @param username
     * @param min
     * @return
     */
    public boolean checkUsername(String username, int min) {
        String regex = "[\\w\u4e00-\u9fa5]{" + min + ",}(?<!_)";
        return CheckRegStatus(regex, username);
    }

    /**
     * 字符串只包括字母、数字、下划线和中文,且不能以下划线结尾
     * 
     * @param username
     * @return
     */
    public boolean checkUsername(String username) {
        String regex = "[\\w\u4e00-\u9fa5]+(?<!_)";
        return CheckRegStatus(regex, username);
    }

    public boolean checkIP(String ipAddress) {
        // Each octet allows 0–255, and the one- or two-digit branch also takes forms like "01"; a
        // port or trailing text fails because the whole string must match.
        String regex = "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])";
        return CheckRegStatus(regex, ipAddress);
    }

    public boolean checkIdCard(String idNr) {
        // A nonzero digit then 14 or 17 more, so only 15- or 18-digit strings pass and any letter
        // fails.
        String reg = "^[1-9](\\d{14}|\\d{17})";

        return CheckRegStatus(reg, idNr);
    }

    /**
     * 验证是否为网站
     * @param url
     * @return
     */
    public static boolean checkWebSite(String url) {
        String reg = "^(http)\\://(\\w+\\.\\w+\\.\\w+|\\w+\\.\\w+)";

        return CheckRegStatus(reg, url);
    }
    
    public static boolean checkStringIsAllEnglish(String text){
        boolean tem=false;
        if(text==null||"".equals(text)){
            return tem;
        }
        
        tem=text.matches("[a-zA-Z]+");
        return tem;
    }
    
    public static boolean checkStringIsAllNumber(String text){
        boolean tem=false;
        if(text==null||"".equals(text)){
            return tem;
        }
        
        // "" is rejected above, so \d* here needs at least one digit; no sign is allowed.
        tem=text.matches("\\d*");
        return tem;
    }
    
    public static boolean checkStringIsAllNumber(String text,boolean CheckNegative){
        boolean tem=false;
        if(!CheckNegative){
            return checkStringIsAllNumber(text);
        }
        
        if(text==null||"".equals(text)){
            return tem;
        }
        
        // At most one leading minus, then at least one digit: "-12" passes, "-" and "--1" fail.
        tem=text.matches("[-]{0,1}\\d+");
        return tem;
    }
    
}
