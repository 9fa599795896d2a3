/*
 * Couple ranking tab: keeps RankNormalFragment's playback handling and only supplies a
 * RankLoveUserListAdapter, created once over the shared dataList.
 */
package com.obdario.ranking.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.ranking.adapter.RankLoveUserListAdapter;

/**
 * 情侣组合
 */
public class RankLoveFragment extends RankNormalFragment {

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (listAdapter == null) {
            listAdapter = new RankLoveUserListAdapter(2131494991, dataList);
        }
        return listAdapter;
    }
}
