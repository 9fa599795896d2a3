/*
 * Checks and reshapes phone numbers for SMS, dialing and display. It treats 11-character numbers
 * beginning with 13, 14, 15 or 18 as mobile numbers, and several methods strip a leading 86 or
 * 0086 country code. Each method is a standalone static string transform. Apart from the
 * overloads, getFormatPhoneNumber is the only method that reuses another, falling back to
 * getFormatSendSmsPhoneNumber for long numbers.
 */
package com.obdario.control.util;

public class PhoneNumberUtil {
    //检查电话号码能否发送短信
    public static boolean CheckPhoneNumberCanSendSms(String num) {
        // A single leading '+' is allowed; everything after it must pass Function.IsNumber.
        return Function.IsNumber(num) || (num.startsWith("+") && Function.IsNumber(num.substring(1)));
    }

    //发送短信格式化电话号码
    public static String getFormatSendSmsPhoneNumber(String num) {
        // Prefixes are stripped in this order, so '+8613812345678' loses '+86', and
        // '008613812345678' loses only '0086' because it does not start with '86'. Any number that
        // starts with 86 loses those two digits. A result failing Function.IsNumber becomes an
        // empty string.
        if (num.startsWith("+86")) {
            num = num.substring(3);
        }
        if (num.startsWith("+")) {
            num = num.substring(1);
        }
        if (num.startsWith("86")) {
            num = num.substring(2);
        }
        if (num.startsWith("0086")) {
            num = num.substring(4);
        }
        if (!Function.IsNumber(num)) {
            return "";
        }
        return num;
    }

    //处理电话的显示格式
    public static String getFormatPhoneNumber(String num) {
        if (num == null || "".equals(num)) {
            return "";
        }
        // Numbers of 11 characters or fewer come back unchanged. A 12-character number starting
        // 013, 014, 015 or 018 loses its leading 0, e.g. '013812345678' gives '13812345678'. Other
        // 12-character numbers starting with 0 are kept, and everything else goes through the SMS
        // normalization and may become empty.
        if (num.length() > 11) {
            if (num.length() == 12) {
                String numText = num.substring(0, 3);
                if (numText.equals("013") || numText.equals("015") || numText.equals("014") || numText.equals("018")) {
                    return num.substring(1);
                }
                if (numText.startsWith("0")) {
                    return num;
                }
            }
            num = getFormatSendSmsPhoneNumber(num);
        }
        return num;
    }

    //用于拨打电话的格式
    public static String getDialCallPhoneNumber(String num) {
        if (num == null || "".equals(num)) {
            return "";
        }
        String dialNumber = num.trim();
        // A leading '+' becomes 00, e.g. '+8613812345678' gives '008613812345678'; otherwise a
        // 12-character number starting 013, 014, 015 or 018 loses the 0.
        if (dialNumber.startsWith("+")) {
            dialNumber = "00" + dialNumber.substring(1);
        } else if ((dialNumber.length() == 12 && (dialNumber.substring(0, 3).equals("013") ||
                dialNumber.substring(0, 3).equals("015") || dialNumber.substring(0, 3).equals("014") || dialNumber.substring(0, 3).equals("018"))) &&
                dialNumber.substring(0, 1).equals("0")) {
            dialNumber = dialNumber.substring(1);
        }
        return dialNumber;
    }

    /**
     * 获取爱聊电话号码格式
     *
     * @param number
     * @return String
     */
    public static String getRensavioPhoneFormat(String number) {
        if (number == null || "".equals(number)) {
            return "";
        }
        // Keeps the last 11 characters, e.g. '+8613812345678' gives '13812345678'.
        if (number.length() > 11) {
            number = number.substring(number.length()-11);
        }
        return number;
    }


    /**
     * 判断是不是中国电话号码
     *
     * @return
     */
    public static boolean isMobilePhoneNumber(String src_number) {
        if (src_number == null) {
            return false;
        }
        src_number = src_number.trim();

        String number = StringUtil.ReplaceStr(src_number, "-", "");
        number = StringUtil.ReplaceStr(number, "+", "");

        // Only one country prefix is removed, with 86 tried first; then exactly 11 characters
        // starting 13, 15, 18 or 14 are required. Example: '008613800000000' gives '13800000000'
        // and true.
        if (number.startsWith("86")) {
            number = number.substring(2);
        } else if (number.startsWith("0086")) {
            number = number.substring(4);
        }
        if (number.length() != 11) {
            return false;
        }
        return number.startsWith("13") || number.startsWith("15") || number.startsWith("18") || number.startsWith("14");
    }

    /**
     * 检测号码是不是手机号码
     *
     * @param phoneNumber
     * @return
     */
    public static boolean CheckNumberIsPhoneNumber(String phoneNumber) {
        return CheckNumberIsPhoneNumber(phoneNumber, false);
    }

    /**
     * 检测号码是不是手机号码
     *
     * @param phoneNumber
     * @return
     */
    public static boolean CheckNumberIsPhoneNumber(String phoneNumber, boolean CheckPhoneLength) {
        boolean result = false;
        // The length is checked only when asked for, so by default any string passing
        // Function.IsNumber that starts 13, 14, 15 or 18, such as '139', passes.
        if (phoneNumber != null && !"".equals(phoneNumber) && Function.IsNumber(phoneNumber) && (phoneNumber.startsWith("13") || phoneNumber.startsWith("15") || phoneNumber.startsWith("18") || phoneNumber.startsWith("14"))) {
            if (CheckPhoneLength) {
                if (phoneNumber.length() == 11) {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 把手机号码或者固定电话 转换成用“-”分段的格式
     *
     * @param input
     * @return
     */
    public static String formatPhoneNumber(String input) {
        String result = "";
        // Numbers starting with 1 are split 1-3-3-rest, e.g. '13812345678' gives '1-381-234-5678'.
        // Shorter inputs keep only the groups they fill, e.g. '12345' gives '1-234-5'.
        if (input.startsWith("1")) {
            if (input.length() == 1) {
                return input;
            } else if (input.length() > 1 && input.length() < 5) {
                result = input.substring(0, 1) + "-" + input.substring(1, input.length());
                return result;
            } else if (input.length() >= 5 && input.length() < 8) {
                result = input.substring(0, 1) + "-" + input.substring(1, 4) + "-" + input.substring(4, input.length());
                return result;
            } else if (input.length() >= 8) {
                result = input.substring(0, 1) + "-" + input.substring(1, 4) + "-" + input.substring(4, 7) + "-" + input.substring(7, input.length());
                return result;
            }
        } else {
            // Other numbers are split 3-3-rest, e.g. '01012345678' gives '010-123-45678'; inputs
            // of up to 3 characters, including an empty string, come back as they are.
            if (input.length() <= 3) {
                return input;
            } else if (input.length() > 3 && input.length() < 7) {
                result = input.substring(0, 3) + "-" + input.substring(3, input.length());
                return result;
            } else if (input.length() >= 7) {
                result = input.substring(0, 3) + "-" + input.substring(3, 6) + "-" + input.substring(6, input.length());
                return result;
            }
        }
        return "";
    }
}
