/*
 * Holds one comment record, with every field a nullable String that is null until it is set.
 */
package com.rensavio.obdario.history.model

/**
 * 评论
 */
class LoveHistoryCommentEntity {
    var dateline: String? = null
    var content: String? = null
    var role_tips: String? = null
    var role_tips_bg: String? = null
    var replyto_userid: String? = null
    var nickname: String? = null
    /**
     * Flags and counts are kept as text here too, and nothing converts them.
     */
    var is_praises: String? = null
    var id: String? = null
    var story_id: String? = null
    var story_userid: String? = null
    var  gender: String? = null
    var   avatar: String? = null
    var role_tips_color: String? = null
    var  praises_sum: String? = null
    var   replyto_nickname: String? = null
    var userid: String? = null
}
