package com.dorrerel.parseJson;

/**
 * json 读取工具：同 com.obdario.common.util.OperateJson
 */
public class OperateJson extends com.obdario.common.util.OperateJson {
}
