/*
 * Audio room ranking tab: supplies the room list adapter over the shared dataList and has nothing
 * to pause.
 */
package com.obdario.ranking.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.ranking.adapter.RankAudioRoomListAdapter;

/**
 * className：RankAudioRoomFragment
 * describe： 排行榜列表
 */
public class RankAudioRoomFragment extends BaseRankSubFragment {
    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter wraps dataList itself, so the base class's list edits show after
        // notifyDataSetChanged.
        if (listAdapter == null) {
            listAdapter = new RankAudioRoomListAdapter(R.layout.layout_rank_audio_room, dataList);
        }
        return listAdapter;
    }

    /**
     * Intentionally empty for audio rooms.
     */
    @Override
    protected void pauseRankContent() {
    }
}
