/*
 * Decodes standard Base64 text into bytes, using letters, digits, '+' and '/' with '=' padding. A
 * static block fills both lookup tables once. decode removes spaces, tabs, CR and LF in place,
 * requires a length that is a multiple of four, and turns each four-character group into three
 * bytes. Every group but the last must be full; the last may end in '=' or '==', and the output is
 * shortened to match. Null input, a bad length, a bad character, padding in the wrong place or
 * nonzero leftover bits make decode return null.
 */
package com.obdario.util.base64;

/**
 * Base64 解码工具类
 */
public final class Base642 {

    // 用来标记填充的等号
    private static char PAD_CHAR = '=';

    // 解码表
    private static byte[] DECODE_TABLE = new byte[128];

    // 编码表
    private static char[] ENCODE_TABLE = new char[64];

    static {
        // Every ASCII code starts at -1, which isBase64Char reads as outside the alphabet.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        // Maps 'A' to 'Z' onto 0 to 25; the next two loops give 'a' to 'z' 26 to 51 and '0' to '9'
        // 52 to 61.
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        // '+' and '/' take the last two values, 62 and 63.
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Inverse of the decode table: each index from 0 to 63 maps back to its character.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }


    /**
     * base64解码操作</br>
     *
     * @param data 待解码字符串
     * @return 解码结果
     */
    public static byte[] decode(String data) {
        char[] charArray = null;

        if (data == null) {
            return null;
        }
        // toCharArray returns a fresh array, so stripWhitespace can compact it without touching
        // data.
        charArray = data.toCharArray();

        // 去除空白字符
        int charArrayLength = stripWhitespace(charArray);
        // The check comes after stripping, so "ab cd" has 4 characters and passes, while 5 real
        // characters return null.
        if (charArrayLength % 4 != 0) {
            return null;
        }

        int base64SomeBitsSize = charArrayLength / 4;
        // Empty or all-whitespace input decodes to an empty array, which also keeps the last-group
        // code below from reading past the end.
        if(base64SomeBitsSize == 0) {
            return new byte[0];
        }
        // Sized for full groups: 8 characters give 2 groups and 6 bytes, shortened later if the
        // last group is padded.
        byte[] outByteArray = new byte[base64SomeBitsSize*3];


        int rc = 0;
        char c = 0;
        byte b1, b2, b3, data1, data2, data3, data4;
        int j = 0;
        int i = 0;
        // '=' fails isBase64Char, so padding in any group before the last returns null.
        while(i < base64SomeBitsSize-1) { //base64SomeBitsSize-1，防止最后一组项数不够时数据混乱
            c = charArray[rc++];
            if(isBase64Char(c)) {
                data1 = DECODE_TABLE[c];
            } else {
                return null;
            }

            c = charArray[rc++];
            if(isBase64Char(c)) {
                data2 = DECODE_TABLE[c];
            } else {
                return null;
            }

            c = charArray[rc++];
            if(isBase64Char(c)) {
                data3 = DECODE_TABLE[c];
            } else {
                return null;
            }

            c = charArray[rc++];
            if(isBase64Char(c)) {
                data4 = DECODE_TABLE[c];
            } else {
                return null;
            }

            // Each character carries 6 bits: b1 takes all of data1 and the top 2 bits of data2, b2
            // the low 4 of data2 and the top 4 of data3, b3 the low 2 of data3 and all of data4.
            // For example, data1=19 and data2=22 give b1=76|1=77; the byte cast drops the bits
            // above 8 in b3.
            b1 = (byte)((data1 << 2) | (data2 >> 4));
            outByteArray[j++] = b1;
            b2 = (byte)(((data2 & 0x0F) << 4) | ((data3 >> 2) & 0x0F));
            outByteArray[j++] = b2;
            b3 = (byte)((data3 << 6) | data4);
            outByteArray[j++] = b3;

            i++;
        }

        // The last group is read separately because its third and fourth characters may be
        // padding.
        c = charArray[rc++];
        if(isBase64Char(c)) {
            data1 = DECODE_TABLE[c];
        } else {
            return null;
        }

        c = charArray[rc++];
        if(isBase64Char(c)) {
            data2 = DECODE_TABLE[c];
        } else {
            return null;
        }

        char c1 = charArray[rc++];
        char c2 = charArray[rc++];
        // With no padding the group decodes as in the loop, and the full-size array is returned
        // below.
        if(isBase64Char(c1) && isBase64Char(c2)) {
            data3 = DECODE_TABLE[c1];
            data4 = DECODE_TABLE[c2];
            b1 = (byte)((data1 << 2) | (data2 >> 4));
            outByteArray[j++] = b1;
            b2 = (byte)(((data2 & 0x0F) << 4) | ((data3 >> 2) & 0x0F));
            outByteArray[j++] = b2;
            b3 = (byte)((data3 << 6) | data4);
            outByteArray[j++] = b3;
        } else if(isPadding(c1) && isPadding(c2)) {
            // With '==' only 8 bits carry data, and the low 4 bits of data2 would be lost, so
            // nonzero ones make the input invalid.
            if((data2 & 0x0F) != 0) {
                return null;
            }

            // For example, 8 characters ending in '==' leave j=3 after the loop, so the result has
            // 4 bytes.
            byte[] result = new byte[j+1];
            System.arraycopy(outByteArray, 0, result, 0, j);
            b1 = (byte)((data1 << 2) | (data2 >> 4));
            result[j++] = b1;
            return result;
        } else if(isBase64Char(c1) && isPadding(c2)) {
            data3 = DECODE_TABLE[c1];
            // With a single '=' 16 bits carry data, and the low 2 bits of data3 must be zero.
            if((data3 & 0x03) != 0) {
                return null;
            }

            byte[] result = new byte[j+2];
            System.arraycopy(outByteArray, 0, result, 0, j);
            b1 = (byte)((data1 << 2) | (data2 >> 4));
            result[j++] = b1;
            b2 = (byte)(((data2 & 0x0F) << 4) | ((data3 >> 2) & 0x0F));
            result[j] = b2;
            return result;
        } else {
            // Any other mix, such as '=' followed by a letter, is invalid.
            return null;
        }

        return outByteArray;
    }

    /**
     * 测试是否是 Base64 字符</br>
     *
     * @param ch 待测试字符
     * @return 是否是Base64 字符，true-是，false-否
     */
    private static boolean isBase64Char(char ch) {
        // 解码表只覆盖 ASCII 字符
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    /**
     * 测试是否是填充字符</br>
     *
     * @param ch 待测字符
     * @return true-是填充字符，false-不是填充字符
     */
    private static boolean isPadding(char ch) {
        return ch == PAD_CHAR;
    }

    /**
     * 去除空白字符</br>
     *
     * @param charArray 输入的字符数组
     * @return 去除空白字符后的数组长度
     */
    private static int stripWhitespace(char[] charArray) {
        if(charArray == null) {
            return 0;
        }

        int arrayLength = charArray.length;
        int count = 0;
        // Compacts in place by shifting each kept character left over the removed ones; the tail
        // past count keeps its old contents.
        for(int j = 0; j < arrayLength; j++) {
            if(!isWhitespace(charArray[j])) {
                charArray[count++] = charArray[j];
            }
        }
        return count;
    }

    /**
     * 测试是否是空白</br>
     *
     * @param c 待测试字符
     * @return 是否是空白，true-是，false-否
     */
    private static boolean isWhitespace(char c) {
        // Only these four count as whitespace; others such as form feed stay in the text and fail
        // the alphabet check.
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
}
