package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpHomeInteractBean;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.cp.bean.CpHomeSuperNumBean;
import com.obdario.chat.entity.Gift;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.List;

public class CpHomeDataResult extends BaseBean {
    public CpHomeDataResult.DataBean data;

    public CpHomeDataResult.DataBean getData() {
        return data;
    }

    public static class BannerBean implements Serializable {
        public String tag;
        public String id;
        public String img;

        public String getTag() {
            return tag;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }
    }

    public static class DataBean implements Serializable {
        public CpHomeDataResult.LevelInfoBean level_info;
        public CpHomeDataResult.CoverImgBean cover_img;
        public CpHomeDataResult.TaskModelBean task_lunbo;
        public CpHomeDataResult.InteractionBean interaction;
        public CpHomeDataResult.GiftBean gift;
        public CpHomeDataResult.UnfoldScreenBean unfold_screen;
        public CpHomeDataResult.HomeRingBean ring;
        public CpHomeDataResult.UserinfoBean userinfo;
        public CpHomeDataResult.LockInfoBean lock_info;
        public CpHomeDataResult.SuperNameBean super_name;
        public List<BannerBean> banner_list;
        public List<BannerBean> marry_banner_list;
        public CpHomeDataResult.MusicBean music;
        public String precision_time;
        public String meeting_prefix;
        public String meeting_time;
        public String click_guide_text;
        public String title_prefix;
        public String title_suffix;

        public CpHomeDataResult.LevelInfoBean getLevel_info() {
            return level_info;
        }

        public CpHomeDataResult.CoverImgBean getCover_img() {
            return cover_img;
        }

        public CpHomeDataResult.TaskModelBean getTask_lunbo() {
            return task_lunbo;
        }

        public CpHomeDataResult.InteractionBean getInteraction() {
            return interaction;
        }

        public CpHomeDataResult.GiftBean getGift() {
            return gift;
        }

        public CpHomeDataResult.UnfoldScreenBean getUnfold_screen() {
            return unfold_screen;
        }

        public CpHomeDataResult.HomeRingBean getRing() {
            return ring;
        }

        public CpHomeDataResult.UserinfoBean getUserinfo() {
            return userinfo;
        }

        public CpHomeDataResult.LockInfoBean getLock_info() {
            return lock_info;
        }

        public CpHomeDataResult.SuperNameBean getSuper_name() {
            return super_name;
        }

        public List<BannerBean> getBanner_list() {
            return banner_list;
        }

        public List<BannerBean> getMarry_banner_list() {
            return marry_banner_list;
        }

        public CpHomeDataResult.MusicBean getMusic() {
            return music;
        }

        public String getPrecision_time() {
            return precision_time;
        }

        public String getMeeting_prefix() {
            return meeting_prefix;
        }

        public String getMeeting_time() {
            return meeting_time;
        }

        public String getClick_guide_text() {
            return click_guide_text;
        }

        public String getTitle_prefix() {
            return title_prefix;
        }

        public String getTitle_suffix() {
            return title_suffix;
        }
    }

    public static class MusicBean implements Serializable {
        public String path;
        public String name;

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }
    }

    public static class CoverImgBean implements Serializable {
        public String file_min;
        public String file_max;
        public String img;
        public String user_id;
        public String text;
        public String is_default;

        public String getFile_min() {
            return file_min;
        }

        public String getFile_max() {
            return file_max;
        }

        public String getImg() {
            return img;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getText() {
            return text;
        }

        public String getIs_default() {
            return is_default;
        }
    }

    public static class TaskModelBean implements Serializable {
        public List<TaskBean> task_list;
        public String remind_text;
        public String new_task;
        public String wait_receive_task;
        public String tips_counts;

        public List<TaskBean> getTask_list() {
            return task_list;
        }

        public String getRemind_text() {
            return remind_text;
        }

        public String getNew_task() {
            return new_task;
        }

        public String getWait_receive_task() {
            return wait_receive_task;
        }

        public String getTips_counts() {
            return tips_counts;
        }
    }

    public static class TaskBean implements Serializable {
        public String title;

        public String getTitle() {
            return title;
        }
    }

    public static class InteractionBean implements Serializable {
        public String min_line;
        public List<CpHomeInteractBean> list;
        public String bg;
        public String name;

        public String getMin_line() {
            return min_line;
        }

        public List<CpHomeInteractBean> getList() {
            return list;
        }

        public String getBg() {
            return bg;
        }

        public String getName() {
            return name;
        }
    }

    public static class GiftBean implements Serializable {
        public List<Gift> list;
        public CpHomeDataResult.GiftSendBtBean send_gift;
        public String bg;
        public String sub_name;
        public String tag;
        public String send_count;
        public String name;
        public CpHomeDataResult.GiftEmptyBean default_info;

        public List<Gift> getList() {
            return list;
        }

        public CpHomeDataResult.GiftSendBtBean getSend_gift() {
            return send_gift;
        }

        public String getBg() {
            return bg;
        }

        public String getSub_name() {
            return sub_name;
        }

        public String getTag() {
            return tag;
        }

        public String getSend_count() {
            return send_count;
        }

        public String getName() {
            return name;
        }

        public CpHomeDataResult.GiftEmptyBean getDefault_info() {
            return default_info;
        }

        public static class PacketInfoBean implements Serializable {
        }

        public static class BannerBean implements Serializable {
        }
    }

    public static class GiftSendBtBean implements Serializable {
        public String icon;
        public String text;
        public String tag;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class GiftEmptyBean implements Serializable {
        public String content;
        public CpHomeDataResult.GiftEmptyButtonBean button;

        public String getContent() {
            return content;
        }

        public CpHomeDataResult.GiftEmptyButtonBean getButton() {
            return button;
        }
    }

    public static class GiftEmptyButtonBean implements Serializable {
        public String text;
        public String tag;

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class UnfoldScreenBean implements Serializable {
        public String name;
        public String sub_name;
        public String tag;
        public String bg;
        public List<CpHomeOpenWindowBean> list;

        public String getName() {
            return name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public String getTag() {
            return tag;
        }

        public String getBg() {
            return bg;
        }

        public List<CpHomeOpenWindowBean> getList() {
            return list;
        }
    }

    public static class HomeRingBean implements Serializable {
        public String name;
        public String sub_name;
        public String send_count;
        public String receive_count;
        public String tag;
        public String bg;
        public String show_arrow;
        public List<RingInfoBean> list;
        public CpHomeDataResult.ButtonBean button;

        public String getName() {
            return name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public String getSend_count() {
            return send_count;
        }

        public String getReceive_count() {
            return receive_count;
        }

        public String getTag() {
            return tag;
        }

        public String getBg() {
            return bg;
        }

        public String getShow_arrow() {
            return show_arrow;
        }

        public List<RingInfoBean> getList() {
            return list;
        }

        public CpHomeDataResult.ButtonBean getButton() {
            return button;
        }
    }

    public static class ButtonBean implements Serializable {
        public String icon;
        public String text;
        public String tag;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }
    }

    /** The CP level strip: its icon, the level steps, the CP value and its description. */
    public static class LevelInfoBean implements Serializable {
        public String icon;
        public String cp_desc;
        public String value;
        public List<com.obdario.cp.bean.CpLevelBean.DataBean.LevelBean.LevelListBean> level_list;

        public String getIcon() {
            return icon;
        }

        public String getCp_desc() {
            return cp_desc;
        }

        public String getValue() {
            return value;
        }

        public List<com.obdario.cp.bean.CpLevelBean.DataBean.LevelBean.LevelListBean> getLevel_list() {
            return level_list;
        }
    }

    /** The two partners: the user (my) and the CP (to). */
    public static class UserinfoBean implements Serializable {
        public UserInfoBean my;
        public UserInfoBean to;

        public UserInfoBean getMy() {
            return my;
        }

        public UserInfoBean getTo() {
            return to;
        }
    }

    /** The line under the lock heart. */
    public static class SubInfoBean implements Serializable {
        public String text;

        public String getText() {
            return text;
        }
    }

    public static class UserInfoBean implements Serializable {
        public String avatar;
        public String nobility_level;
        public String super_num_level;
        public String car_icon;
        public String avatar_frame_image;
        public String avatar_frame_image_anim;
        public String tag;
        public String gender;
        public String userid;
        public String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNobility_level() {
            return nobility_level;
        }

        public String getSuper_num_level() {
            return super_num_level;
        }

        public String getCar_icon() {
            return car_icon;
        }

        public String getAvatar_frame_image() {
            return avatar_frame_image;
        }

        public String getAvatar_frame_image_anim() {
            return avatar_frame_image_anim;
        }

        public String getTag() {
            return tag;
        }

        public String getGender() {
            return gender;
        }

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }
    }

    public static class LockInfoBean implements Serializable {
        public String heart_bg;
        public CpHomeDataResult.SubInfoBean sub_info;
        public String heart_svga_he;
        public String heart_svga_she;
        public String heart_svga_combine;
        public String lock_status;

        public String getHeart_bg() {
            return heart_bg;
        }

        public CpHomeDataResult.SubInfoBean getSub_info() {
            return sub_info;
        }

        public String getHeart_svga_he() {
            return heart_svga_he;
        }

        public String getHeart_svga_she() {
            return heart_svga_she;
        }

        public String getHeart_svga_combine() {
            return heart_svga_combine;
        }

        public String getLock_status() {
            return lock_status;
        }
    }

    public static class SuperNameBean implements Serializable {
        public List<CpHomeSuperNumBean> list;
        public String bg;
        public String tag;
        public String name;
        public String sub_name;

        public List<CpHomeSuperNumBean> getList() {
            return list;
        }

        public String getBg() {
            return bg;
        }

        public String getTag() {
            return tag;
        }

        public String getName() {
            return name;
        }

        public String getSub_name() {
            return sub_name;
        }
    }
}
