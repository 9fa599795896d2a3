package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.me.model.bean.CommonTagBean;
import java.io.Serializable;
import java.util.List;

/**
 * One page of an audio room rank list, the user's own rank and what to show when it is empty.
 */
public class LiveAudioRoomRankResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The ranked users and the user's own entry. */
    public static class DataBean implements Serializable {

        private List<CommonAudioRoomUserBean> list;
        private CommonAudioRoomUserBean my_rank;
        private EmptyBean default_info;

        public List<CommonAudioRoomUserBean> getList() {
            return list;
        }

        public void setList(List<CommonAudioRoomUserBean> list) {
            this.list = list;
        }

        public CommonAudioRoomUserBean getMy_rank() {
            return my_rank;
        }

        public void setMy_rank(CommonAudioRoomUserBean my_rank) {
            this.my_rank = my_rank;
        }

        public EmptyBean getDefault_info() {
            return default_info;
        }

        public void setDefault_info(EmptyBean default_info) {
            this.default_info = default_info;
        }
    }

    /** Shown when the list is empty. */
    public static class EmptyBean implements Serializable {

        private String img;
        private String text;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
