/*
 * View type that binds a screen to the login presenter and adds no callbacks of its own.
 */
package com.obdario.login.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface  ContractView  extends MsBaseView<LoginContract> {

}
