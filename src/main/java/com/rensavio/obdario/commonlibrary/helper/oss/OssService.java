/*
 * Holds the callback address that OssService$3 copies into its map.
 */
package com.rensavio.obdario.commonlibrary.helper.oss;

public class OssService {
    String callbackUrl;//阿里云OOS写回调用到的地址
}
