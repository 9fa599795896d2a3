package com.rensavio.obdario.history.ui.adapter

import com.rensavio.android.sdk.app.config.SdkConfig
import com.rensavio.obdario.commonlibrary.utils.DensityUtils

// Item spacing of 5 dp, converted to pixels
val itemSpacing: Int = DensityUtils.dp2px(SdkConfig.AppContext, 5)
