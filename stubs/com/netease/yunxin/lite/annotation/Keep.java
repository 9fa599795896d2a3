// Stand-in for the NetEase audio and video lite SDK (a real-time service).
package com.netease.yunxin.lite.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class the SDK's native code reaches by name. */
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
