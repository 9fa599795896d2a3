package com.rensavio.obdario.history.ui.adapter

import com.rensavio.android.sdk.app.config.SdkConfig
import com.rensavio.obdario.commonlibrary.utils.DensityUtils

/**
 * Image options of the story comment rows.
 */
object CommentImageOptions {

    /**
     * Corner radius in px of a commenter's avatar: half of its 40dp size, so the avatar shows
     * round.
     */
    @JvmStatic
    fun avatarOptions(): Int {
        return DensityUtils.dp2px(SdkConfig.appContext, 20)
    }
}
