/*
 * Extends BaseBean with a nullable data block holding line and timestamp strings plus a list of
 * possibly null LoveRealTimeListBean entries.
 */
package com.rensavio.obdario.history.api.data

import com.rensavio.obdario.commonlibrary.bean.BaseBean
import java.io.Serializable

class LoveRensaVioHotBean : BaseBean() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var line: String? = null
        var list: List<LoveRealTimeListBean?>? = null
        var timestamp: String? = null
    }
}
