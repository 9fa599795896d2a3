/*
 * Extends BaseBean with one optional CommonDialogButton popup, which stays null unless set.
 */
package com.rensavio.obdario.history.api.data

import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton

class LoveHistorySelectBean : BaseBean() {
    var popup: CommonDialogButton? = null
}
