/*
 * Serializable holder for the setup data of a verification form: a default choice, verification
 * code hint, education-info flag, a list of options, a title and footer text, all optional.
 */
package com.obdario.me.model.bean.kt

import java.io.Serializable
import java.util.ArrayList

class AuthInitData : Serializable {
    /**
     * 默认选择
     */
    var default_select: String? = null

    /**
     * 验证码默认描述
     */
    var verifycode_default_desc: String? = null

    /**
     * 是否展示学历信息
     */
    var is_show_education_info: String? = null

    /**
     * 列表数据
     */
    var select_list: ArrayList<String>? = null

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 底部文案
     */
    var bottom_content: String? = null
}
