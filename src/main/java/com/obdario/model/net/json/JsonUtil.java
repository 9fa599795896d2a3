package com.obdario.model.net.json;

import com.obdario.common.util.JsonUtils;

/**
 * The JSON helpers of {@link JsonUtils}, under the name some callers use.
 */
public class JsonUtil extends JsonUtils {
}
