/*
 * Presenter shared by three ranking views. Each constructor binds exactly one view, so callbacks
 * aimed at the other two see a null field and do nothing. Lists come from the network through
 * async tasks, which also cache the first page. loadCachedRankList reads that cache back: from
 * AppCacheDao for audio-room rankings, and from the ranklist_<rankType> preference for the rest.
 * Category types are parsed from a ranklist_type preference string. start creates the Gson
 * instance that loadCachedRankList parses with.
 */
package com.obdario.ranking.mvp;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.bean.RankListResult;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.ranking.bean.RankAudioRoomResult;
import com.obdario.ranking.bean.RankFamilyUserListBean;
import com.obdario.ranking.bean.RankUserListBean;
import com.obdario.ranking.entity.RankAudioRoomBean;
import com.obdario.ranking.entity.RankFamilyUser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.task.RankAudioRoomTask;
import com.obdario.ranking.task.RankConfigTask;
import com.obdario.ranking.task.RankFamilyTask;
import com.obdario.ranking.task.RankUserTask;
import com.obdario.remote.RankListTask;

import java.util.List;

public class RankingPresenterImpl implements RankingPresenter {
    private RankUserView rankUserView;
    private RankConfigView configView;
    private RankFamilyView rankFamilyView;
    private Gson gson;

    public RankingPresenterImpl(RankUserView rankUserView) {
        this.rankUserView = rankUserView;
        rankUserView.setPresenter(this);
    }

    public RankingPresenterImpl(RankConfigView configView) {
        this.configView = configView;
        configView.setPresenter(this);
    }

    public RankingPresenterImpl(RankFamilyView rankFamilyView) {
        this.rankFamilyView = rankFamilyView;
        rankFamilyView.setPresenter(this);
    }

    @Override
    public void start() {
        gson = new Gson();
    }

    @Override
    public void detach() {
        // Clears all three references whichever one was bound, muting every pending callback.
        rankUserView = null;
        configView = null;
        rankFamilyView = null;
    }

    @Override
    public List loadCachedRankList(String listType, String rankType) {
        // Audio-room lists are cached by RankAudioRoomTask under KEY_RANK_AUDIO_ROOM_ plus
        // rankType and parse as RankAudioRoomBean items.
        if ("audio_room".equals(listType)) {
            String result = AppCacheDao.getInstance().getJsonByKey("KEY_RANK_AUDIO_ROOM_" + rankType);
            if (StringUtils2.isNotEmpty(result)) {
                return gson.fromJson(result, new TypeToken<List<RankAudioRoomBean>>() {
                }.getType());
            }
            return null;
        } else {
            // RankFamilyTask and RankUserTask both write this key for offset 0, so the element
            // type chosen below must match whichever wrote it last. An empty value yields null.
            String str = PreferenceUtils.getString("ranklist_" + rankType, "");
            if (StringUtils2.isEmpty(str)) {
                return null;
            }
            // If start has not run, gson is null and this branch returns null without parsing.
            if (gson != null) {
                if ("family_list".equals(listType)) {
                    return gson.fromJson(str, new TypeToken<List<RankFamilyUser>>() {
                    }.getType());
                }
                return gson.fromJson(str, new TypeToken<List<RankingUser>>() {
                }.getType());
            }
        }
        return null;
    }

    @Override
    public List<RankingListType> getRankingListTypes() {
        // A blank value yields null, not an empty list. Parsing uses ImageLoaderConfig.gson rather
        // than the field set in start.
        String typeStr = PreferenceManager2.getInstance().getString("ranklist_type", "");
        if (!StringUtil2.isBlank(typeStr)) {
            return (List<RankingListType>) ImageLoaderConfig.gson.fromJson(typeStr, new TypeToken<List<RankingListType>>() {
            }.getType());
        }
        return null;
    }

    @Override
    public void requestRankUsers(final String rankType, final String roomId, int pageNum, int pageSize) {
        // The second argument goes to RankListTask as a room id and is also the tag handed to
        // showRankUsers in place of rankType.
        new RankListTask(rankType, roomId, pageNum, pageSize, new AsyncTaskCallback<RankListResult>() {
            @Override
            public void doAfterAscTaskSuccess(RankListResult resultBean) {
                if (rankUserView != null) {
                    rankUserView.showRankUsers(roomId,resultBean.data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (rankUserView != null) {
                    // Failures reach the view as the raw NetResult through the inherited
                    // showError.
                    rankUserView.showError(error);
                }
            }
        }).execute();
    }

    @Override
    public void requestRankList(final String listType, final String rankType, int offset, int limit) {
        // Every branch reports to rankFamilyView, so results appear only when this presenter was
        // built with the RankFamilyView constructor. Offset and limit are sent as decimal strings,
        // e.g. 0 and 20 become "0" and "20".
        if ("family_list".equals(listType)) {
            new RankFamilyTask(rankType, String.valueOf(offset), String.valueOf(limit), new AsyncTaskCallback<RankFamilyUserListBean>() {
                @Override
                public void doAfterAscTaskSuccess(RankFamilyUserListBean resultBean) {
                    if (rankFamilyView != null) {
                        rankFamilyView.showRankFamilyUsers(rankType,resultBean.data);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    if (rankFamilyView != null) {
                        rankFamilyView.showError(error);
                    }
                }
            }).execute();
        } else if ("audio_room".equals(listType)) {
            // 语音房间的排行榜
            new RankAudioRoomTask(rankType, String.valueOf(offset), String.valueOf(limit), new AsyncTaskCallback<RankAudioRoomResult>() {
                @Override
                public void doAfterAscTaskSuccess(RankAudioRoomResult resultBean) {
                    if (rankFamilyView != null) {
                        // A null result or null data is skipped, so the view receives neither a
                        // list nor an error.
                        if (resultBean != null && resultBean.getData() != null) {
                            rankFamilyView.showRankFamilyUsers(rankType, resultBean.getData().getList());
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    if (rankFamilyView != null) {
                        rankFamilyView.showError(error);
                    }
                }
            }).execute();
        } else {
            // Any other listType, including null, falls back to the ordinary user ranking.
            new RankUserTask(rankType, String.valueOf(offset), String.valueOf(limit), new AsyncTaskCallback<RankUserListBean>() {
                @Override
                public void doAfterAscTaskSuccess(RankUserListBean resultBean) {
                    if (rankFamilyView != null) {
                        rankFamilyView.showRankFamilyUsers(rankType,resultBean.data);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    if (rankFamilyView != null) {
                        rankFamilyView.showError(error);
                    }
                }
            }).execute();
        }
    }

    @Override
    public void requestRankConfig() {
        // The task produces no value, so the listener only signals completion; the loaded
        // configuration is available only through the preferences the task writes.
        RankConfigTask task = new RankConfigTask();
        task.setListener(new CallbackAsyncTask2.Listener<Void, Void>() {
            @Override
            protected void onPostExecute(Void o) {
                if (configView != null) {
                    configView.onRankConfigLoaded();
                }
            }
        });
        task.execute();
    }
}
