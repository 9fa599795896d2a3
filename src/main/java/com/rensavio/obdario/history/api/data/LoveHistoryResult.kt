/*
 * Wraps a list of LoveHistoryPosterEntity as the data of BaseObjectDataBean and adds optional
 * string fields beside it.
 */
package com.rensavio.obdario.history.api.data

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity

class LoveHistoryResult :
    BaseObjectDataBean<List<LoveHistoryPosterEntity>>() {
    companion object {
        /**
         * Fixed so the serialized class identity stays stable when fields change.
         */
        private const val serialVersionUID = -2462527546469974986L
    }

    /**
     * Starts null, while the string fields below start empty.
     */
    var timestamp: String? = null
    var comment_id: String? = ""
    var role_tips: String? = ""
    var role_tips_bg: String? = ""
    var role_tips_color: String? = ""
}
