/*
 * Static text helpers, most of them aliases of three checks. isEmpty means null or length 0,
 * isBlank means null or whitespace only after trim, and nullToEmpty gives String.valueOf of the
 * value or "" for null. format, formatText, formatContent, formatPrice, formatDate,
 * formatBirthday, formatRest, toDisplayText, getDisplayText, normalize, normalizeText, processUrl
 * and toLargeAvatar all return nullToEmpty unchanged, with no further formatting. The rest cover
 * MD5 hex, query building, boolean parsing and file existence.
 */
package com.misalia;

public abstract class StringUtils2 {
    public static String concatInt(String str, int i) {
        // The StringBuilder constructor throws NullPointerException for a null str; ("v", 3) gives
        // "v3".
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        return sb.toString();
    }

    public static boolean isEmpty(CharSequence str) {
        // True for null and "", but false for " ", because whitespace counts as content here;
        // isBlank treats it as empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty2(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isEmptyOrNull(CharSequence str) {
        return isEmpty(str);
    }

    /**
     * True when the text holds a value: its one caller (UserinfoGuardAngelView3) opens the empty
     * angel slot's link only when the profile gives one.
     */
    public static boolean isEmptyValue(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isPresent(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean hasValue(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean hasContent(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isValid(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(CharSequence str) {
        // trim drops characters up to U+0020, so "\t\n " is blank, but a non-breaking space
        // (U+00A0) survives and makes the text not blank.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isBlankText(CharSequence str) {
        return isBlank(str);
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean hasText(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * The text of obj, or "" for null.
     */
    public static String nullToEmpty(Object obj) {
        // String.valueOf calls obj.toString(), so 5 becomes "5" and a StringBuilder yields its
        // content.
        return obj == null ? "" : String.valueOf(obj);
    }

    public static String emptyIfNull(Object obj) {
        return nullToEmpty(obj);
    }

    public static String safeString(Object obj) {
        return nullToEmpty(obj);
    }

    public static String safe(Object obj) {
        return nullToEmpty(obj);
    }

    public static String nonNull(Object obj) {
        return nullToEmpty(obj);
    }

    public static String toSafeString(Object obj) {
        return nullToEmpty(obj);
    }

    public static String orEmpty(Object obj) {
        return nullToEmpty(obj);
    }

    public static String toNonNull(Object obj) {
        return nullToEmpty(obj);
    }

    public static String toStringOrEmpty(Object obj) {
        return nullToEmpty(obj);
    }

    public static String getNotNullString(Object obj) {
        return nullToEmpty(obj);
    }

    public static String getSafeString(Object obj) {
        return nullToEmpty(obj);
    }

    public static String nullStrToEmpty(Object obj) {
        return nullToEmpty(obj);
    }

    public static String toSafeText(Object obj) {
        return nullToEmpty(obj);
    }

    public static String safeText(Object obj) {
        return nullToEmpty(obj);
    }

    public static String toStringSafe(Object obj) {
        return nullToEmpty(obj);
    }

    public static String format(Object obj) {
        return nullToEmpty(obj);
    }

    public static String formatText(Object obj) {
        return nullToEmpty(obj);
    }

    public static String formatContent(Object obj) {
        return nullToEmpty(obj);
    }

    public static String formatPrice(Object obj) {
        return nullToEmpty(obj);
    }

    public static String formatDate(Object obj) {
        return nullToEmpty(obj);
    }

    public static String formatBirthday(Object obj) {
        return nullToEmpty(obj);
    }

    public static String formatRest(Object obj) {
        return nullToEmpty(obj);
    }

    public static String toDisplayText(Object obj) {
        return nullToEmpty(obj);
    }

    public static String getDisplayText(Object obj) {
        return nullToEmpty(obj);
    }

    public static String normalize(Object obj) {
        return nullToEmpty(obj);
    }

    public static String normalizeText(Object obj) {
        return nullToEmpty(obj);
    }

    public static String processUrl(Object obj) {
        return nullToEmpty(obj);
    }

    public static String toLargeAvatar(Object obj) {
        return nullToEmpty(obj);
    }

    public static CharSequence toSpannable(CharSequence str) {
        // Returns the argument itself, so any spans it carries are kept; only null is replaced by
        // "".
        return str == null ? "" : str;
    }

    /**
     * The text without leading and trailing whitespace, "" for null.
     */
    public static String trimToEmpty(Object obj) {
        return nullToEmpty(obj).trim();
    }

    public static String trimText(Object obj) {
        return trimToEmpty(obj);
    }

    /**
     * str, or "" when it is null; trimmed when trim is set.
     */
    public static String sanitize(String str, boolean trim) {
        String s = nullToEmpty(str);
        return trim ? s.trim() : s;
    }

    /**
     * "1" and "true" (any case) count as true.
     */
    public static boolean toBoolean(String str) {
        // A null str fails both tests and gives false. "TRUE" gives true, while "yes" and " true"
        // give false.
        return "1".equals(str) || "true".equalsIgnoreCase(str);
    }

    public static boolean fileExists(String path) {
        // A null or empty path short-circuits, so no File is created for it.
        return !isEmpty(path) && new java.io.File(path).exists();
    }

    /**
     * The value's text, or "" for an empty value (the caller shows its own default then).
     */
    public static String defaultIfEmpty(Object obj) {
        return nullToEmpty(obj);
    }

    /**
     * The hex MD5 of the text.
     */
    public static String hash(String str) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            // A null input is hashed as "", and the text is encoded as UTF-8 bytes first.
            byte[] bytes = md.digest(nullToEmpty(str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps each value in 0..255, so every byte prints as exactly
                // two hex digits; 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If the digest or the encoding lookup fails, the plain text (or "" for null) comes
            // back instead of a hash.
            return nullToEmpty(str);
        }
    }

    /**
     * key=value pairs joined by '&', the values URL-encoded. tag names the request in logs only.
     */
    public static String buildQuery(String tag, java.util.Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (java.util.Map.Entry<String, ?> entry : params.entrySet()) {
            // '&' goes before every pair but the first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys are appended as is, and values are URL-encoded with null as empty. {a=1 b,
            // c=null} gives "a=1+b&c=", in the map's iteration order.
            sb.append(entry.getKey()).append('=');
            try {
                sb.append(java.net.URLEncoder.encode(nullToEmpty(entry.getValue()), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                sb.append(nullToEmpty(entry.getValue()));
            }
        }
        return sb.toString();
    }
}
