/*
 * Mirrors the fields of LoveHistoryCommitBody with a non-null id added first, so equality and
 * hashCode also take the id into account.
 */
package com.rensavio.obdario.history.api.data

import java.io.Serializable

data class LoveHistoryCommitBodyUpData(
        var id: String,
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
