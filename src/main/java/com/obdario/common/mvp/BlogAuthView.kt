/*
 * View contract whose presenter type is BlogAuthPresenter, adding no methods of its own.
 */
package com.obdario.common.mvp

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView

interface BlogAuthView: MsBaseView<BlogAuthPresenter>
