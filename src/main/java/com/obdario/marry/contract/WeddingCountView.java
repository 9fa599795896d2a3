/*
 * Paged pair list view; loadCandyPage echoes its requested page number with each result.
 */
package com.obdario.marry.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marry.bean.result.MarryCurrentResult;

public interface WeddingCountView extends MsBaseView<MarryContract>{

    void showCurrentPage(MarryCurrentResult result, int page);

}
