/*
 * Holds the setup data for the story publish flow, such as texts, limits, tabs and the user's
 * info. HappinessProgressBinder keeps one of these as initEntity. Every value except tab, userinfo
 * and select_bottom_desc is stored as text.
 */
package com.rensavio.obdario.history.model

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem

import java.io.Serializable

class LoveHistoryInitEntity : Serializable{
    companion object{
        /**
         * A fixed serialization id, so serialized copies stay readable as long as the fields
         * match.
         */
        private const val serialVersionUID: Long = 3519910487916015010
    }
    var next_bottom_tips: String? = null //底部小贴士
    var hot: String? = null
    var photo_min: String? = null
    var slogan: String? = null
    var show_sync: String? = null
    var bottom_slogan: String? = null
    var text_min: String? = null
    var title: String? = null
    var default_tick_sync: String? = null
    var default_text: String? = null//默认文案
    var pic: String? = null
    var video_time_max: String? = null
    /**
     * Limits arrive as strings, so callers must parse them. For example, LoveHelper's toIntDefault
     * returns the default for empty or non-numeric text.
     */
    var text_max: String? = null
    var video_time_min: String? = null
    var tab: List<CustomTabItem>? = null
    var userinfo: MsUserInfoBean? = null

    var select_bottom_title: String? = null
    var select_bottom_desc: MutableList<String>? = null
    var dialog_content: String = ""
    var push_toast: String? = null
    var push_slogan: String? = null //投稿故事顶部引导
    var push_bottom_slogan: String? = null //底部文本投稿文案
    //故事板块文案
    var story_key: String?=""
    var story_publish_button: String?=""
}
