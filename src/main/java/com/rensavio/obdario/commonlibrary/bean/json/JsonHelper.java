package com.rensavio.obdario.commonlibrary.bean.json;

import com.obdario.common.util.JsonUtils;

/**
 * The helpers of {@link JsonUtils}, under the name some callers use.
 */
public class JsonHelper extends JsonUtils {
}
