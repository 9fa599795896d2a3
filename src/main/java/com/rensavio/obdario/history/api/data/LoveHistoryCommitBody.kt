/*
 * Carries the fields for committing one history entry as a mutable data class that Java
 * serialization can write out.
 */
package com.rensavio.obdario.history.api.data

import java.io.Serializable

/**
 * Equality and hashCode cover every constructor property.
 */
data class LoveHistoryCommitBody(
        var type: Int,
        var description: String,
        var width: Int,
        var height: Int,
        var story_status: String,
        var urlList: List<String>?,
        var video_url: String?,
        var video_time: String?,
        var rotation: Int,
        var bitrate: Int,
        var picture: String?,
        var to_userid: String?,
        var sync: String,
        var comeFrom: String?

) : Serializable
