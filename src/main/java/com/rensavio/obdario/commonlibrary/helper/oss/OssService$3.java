/*
 * Parameter map holding the given OssService's callbackUrl and a body template with the ${object}
 * placeholder.
 */
package com.rensavio.obdario.commonlibrary.helper.oss;

import java.util.HashMap;

class OssService$3 extends HashMap<String, String> {
    final OssService outer;

    OssService$3(OssService ossService) {
        this.outer = ossService;
        // callbackUrl is copied once here, so later changes to the field do not reach this map.
        put("callbackUrl", this.outer.callbackUrl);
        put("callbackBody", "filename=${object}");
    }
}
