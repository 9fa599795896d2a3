/*
 * Base chat view contract, whose presenter type is ChatPresenter.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface ChatBaseView extends MsBaseView<ChatPresenter> {

}
