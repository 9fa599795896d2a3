/*
 * Declares four requests about a pair of users: removeWatch, queryCp, addTag and bindCp.
 */
package com.obdario.common.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface GuardPresenter extends BasePresenter {

    void removeWatch(String userId);


    void queryCp(String userId);


    void addTag(String cpUserId, String userId);


    void bindCp(String cpUserId, String userId);

}
