/*
 * Family ranking tab: builds a RankFamilyUserListAdapter once over the shared dataList and makes
 * pauseRankContent a no-op, so pausing stops nothing here.
 */
package com.obdario.ranking.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.ranking.adapter.RankFamilyUserListAdapter;

public class RankFamilyFragment extends BaseRankSubFragment {

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (listAdapter == null) {
            listAdapter = new RankFamilyUserListAdapter(2131494990, dataList);
        }
        return listAdapter;
    }

    @Override
    protected void pauseRankContent() {

    }
}
