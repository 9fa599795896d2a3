package com.dorrerel.tools;

/**
 * 工具类：同 com.obdario.common.util.AppTool（Kotlin 页面按此名称引用）
 */
public class AppTool extends com.obdario.common.util.AppTool {
}
