/*
 * Holds one history post as a Serializable set of mostly nullable string fields plus a picture
 * list, so a whole post can be passed between screens as an Intent extra. Counts and sizes are
 * strings that start as "0" rather than null, and the audit flag starts as not under review.
 */
package com.rensavio.obdario.history.model

import com.rensavio.obdario.commonlibrary.bean.PhotoBean

import java.io.Serializable

class LoveHistoryPosterEntity : Serializable {
    var id: String? = null
    var userid: String? = null
    var pic: String? = null
    var description: String? = null
    var allow_download: String? = null
    var annex: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var comments: String? = null
    var is_fail: String? = null
    var cert_tag: String? = null
    /**
     * 是否在审核中
     * 0是,1否
     */
    var in_audit = AUDIT_N
    var reward: String? = null
    var video_url: String? = null
    var cert_corner: String? = null
    /**
     * 审核状态
     */
    var status_corner: String? = null
    var to_userid: String? = null
    var to_user_avatar: String? = null
    var to_user_nickname: String? = null
    /**
     * 视频时长
     */
    var video_time: String? = null
    /**
     * praises, width and height are text and default to "0", so readers never see null for them
     * unless null is assigned.
     */
    var praises = "0"
    var width = "0"
    var height = "0"
    var update_tag: String? = null
    /**
     * 标题
     */
    var subtitle: String? = null
    //分享故事
    var story_status: String? = null
    /**
     * Non-null type starting as an empty list, so callers can iterate or add without a null check.
     */
    var pictures: MutableList<PhotoBean> = ArrayList()
    /**
     * in_audit is compared against these two strings, and its default AUDIT_N means a new entity
     * counts as not under review.
     */
    companion object {
        const val AUDIT_Y = "0"
        const val AUDIT_N = "1"
        // A fixed id stops Java serialization from deriving one from the class shape, so adding
        // fields alone does not reject older serialized copies.
        private const val serialVersionUID = -3552033890347679924L
    }
}
