package com.obdario.ranking.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.ranking.entity.RankAudioRoomBean;
import java.io.Serializable;
import java.util.List;

public class RankAudioRoomResult extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<RankAudioRoomBean> list;

        public List<RankAudioRoomBean> getList() {
            return list;
        }

    }
}
