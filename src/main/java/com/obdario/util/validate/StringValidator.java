package com.obdario.util.validate;

/**
 * Implementations decide validity; this interface sets no rule for null or empty input.
 */
public interface StringValidator {
    /**
     * 判断字符串是否合法
     * @param str 待校验的字符串
     * @return true-合法，false-不合法
     */
    boolean isValid(String str);
}
