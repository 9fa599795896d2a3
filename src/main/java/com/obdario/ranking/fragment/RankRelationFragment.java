/*
 * Relation ranking tab: keeps RankNormalFragment's playback handling and only supplies a
 * RankRelationUserListAdapter, created once over the shared dataList.
 */
package com.obdario.ranking.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.ranking.adapter.RankRelationUserListAdapter;

public class RankRelationFragment extends RankNormalFragment {

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (listAdapter == null) {
            listAdapter = new RankRelationUserListAdapter(2131494993, dataList);
        }
        return listAdapter;
    }
}
