package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserEntity extends DBEntity {

    private Long _id;
    private String userid;
    private String registertime;
    private String crown;
    private String username;
    private String nickname;
    private String badge_invisible_status;
    private String followers;
    private String following;
    private String img_info;
    private String nobility_level;
    private String nobility_page;
    private String nobility_name;
    private String invisible_list;
    private String watch_angle;
    private String charminfo_url;
    private String richinfo_url;
    private String real_position;
    private String avatar;
    private String signtext;
    private String remark_nearby;
    private String remarkName;
    private String age;
    private String gender;
    private String signsound;
    private String signsoundtime;
    private String distance;
    private String job;
    private String gift_num;
    private String hobby;
    private String height;
    private String education;
    private String charm;
    private String tuhao_value;
    private String avatar_verify;
    private String soundsign_praised;
    private String soundsignpraise;
    private String isliveing;
    private String playurl;
    private String roomid;
    private String guildname;
    private String truenameverify;
    private String birthday;
    private String user_livecar;
    private String family;
    private String tuhao_honor;
    private String charm_honor;
    private String location;
    private String car_icon;
    private String car_new_icon;
    private String is_red_name_list;
    private String show_tree;
    private String video_redpoint;
    private String gift_expire;
    private String msglist_hollow_show;
    private String isfollowed;
    private String love_crystal_icon;
    private String marriage_icon;
    private String stone_icon;
    private String same_day_icon;
    private String love_tree_icon;
    private String ring_icon;
    private String newslist_heart_icon;
    private String wings_level;
    private String voice_price_tips;
    private String video_price_tips;
    private String love_looks_icon;
    private String medal_position;
    private String isliver;
    private String light_icon;
    private String face_num;
    private String guard_each_other_icon;
    private String pat_text;
    private String super_num_level;
    private String time_video;
    private String support_video;
    private String cp_user_id;
    private String cp_list_icon;
    private String no_heart_box;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;
    private String list_ring_icon;
    private String call_icon;
    private String ppf_relation_icon;
    private String set_pwd;
    private String call_fw_status;
    private String allow_download;
    private String user_nameplate_icon;
    private String message_bg;
    private String chat_message_bg;
    private String title_task_icon;
    private String zhouxing;
    private String xingguang;
    private String friendly;
    private String friendly_icon_show;
    private String friendly_url;
    private String msglist_friendly;
    private String msglist_redheart_show;
    private String pictrues;
    private String accost_timestamp;

    public UserEntity() {
    }

    public UserEntity(Long _id, String userid, String registertime, String crown, String username, String nickname, String badge_invisible_status, String followers, String following, String img_info, String nobility_level, String nobility_page, String nobility_name, String invisible_list, String watch_angle, String charminfo_url, String richinfo_url, String real_position, String avatar, String signtext, String remark_nearby, String remarkName, String age, String gender, String signsound, String signsoundtime, String distance, String job, String gift_num, String hobby, String height, String education, String charm, String tuhao_value, String avatar_verify, String soundsign_praised, String soundsignpraise, String isliveing, String playurl, String roomid, String guildname, String truenameverify, String birthday, String user_livecar, String family, String tuhao_honor, String charm_honor, String location, String car_icon, String car_new_icon, String is_red_name_list, String show_tree, String video_redpoint, String gift_expire, String msglist_hollow_show, String isfollowed, String love_crystal_icon, String marriage_icon, String stone_icon, String same_day_icon, String love_tree_icon, String ring_icon, String newslist_heart_icon, String wings_level, String voice_price_tips, String video_price_tips, String love_looks_icon, String medal_position, String isliver, String light_icon, String face_num, String guard_each_other_icon, String pat_text, String super_num_level, String time_video, String support_video, String cp_user_id, String cp_list_icon, String no_heart_box, String avatar_frame_image, String avatar_frame_image_anim, String list_ring_icon, String call_icon, String ppf_relation_icon, String set_pwd, String call_fw_status, String allow_download, String user_nameplate_icon, String message_bg, String chat_message_bg, String title_task_icon, String zhouxing, String xingguang, String friendly, String friendly_icon_show, String friendly_url, String msglist_friendly, String msglist_redheart_show, String pictrues, String accost_timestamp) {
        this._id = _id;
        this.userid = userid;
        this.registertime = registertime;
        this.crown = crown;
        this.username = username;
        this.nickname = nickname;
        this.badge_invisible_status = badge_invisible_status;
        this.followers = followers;
        this.following = following;
        this.img_info = img_info;
        this.nobility_level = nobility_level;
        this.nobility_page = nobility_page;
        this.nobility_name = nobility_name;
        this.invisible_list = invisible_list;
        this.watch_angle = watch_angle;
        this.charminfo_url = charminfo_url;
        this.richinfo_url = richinfo_url;
        this.real_position = real_position;
        this.avatar = avatar;
        this.signtext = signtext;
        this.remark_nearby = remark_nearby;
        this.remarkName = remarkName;
        this.age = age;
        this.gender = gender;
        this.signsound = signsound;
        this.signsoundtime = signsoundtime;
        this.distance = distance;
        this.job = job;
        this.gift_num = gift_num;
        this.hobby = hobby;
        this.height = height;
        this.education = education;
        this.charm = charm;
        this.tuhao_value = tuhao_value;
        this.avatar_verify = avatar_verify;
        this.soundsign_praised = soundsign_praised;
        this.soundsignpraise = soundsignpraise;
        this.isliveing = isliveing;
        this.playurl = playurl;
        this.roomid = roomid;
        this.guildname = guildname;
        this.truenameverify = truenameverify;
        this.birthday = birthday;
        this.user_livecar = user_livecar;
        this.family = family;
        this.tuhao_honor = tuhao_honor;
        this.charm_honor = charm_honor;
        this.location = location;
        this.car_icon = car_icon;
        this.car_new_icon = car_new_icon;
        this.is_red_name_list = is_red_name_list;
        this.show_tree = show_tree;
        this.video_redpoint = video_redpoint;
        this.gift_expire = gift_expire;
        this.msglist_hollow_show = msglist_hollow_show;
        this.isfollowed = isfollowed;
        this.love_crystal_icon = love_crystal_icon;
        this.marriage_icon = marriage_icon;
        this.stone_icon = stone_icon;
        this.same_day_icon = same_day_icon;
        this.love_tree_icon = love_tree_icon;
        this.ring_icon = ring_icon;
        this.newslist_heart_icon = newslist_heart_icon;
        this.wings_level = wings_level;
        this.voice_price_tips = voice_price_tips;
        this.video_price_tips = video_price_tips;
        this.love_looks_icon = love_looks_icon;
        this.medal_position = medal_position;
        this.isliver = isliver;
        this.light_icon = light_icon;
        this.face_num = face_num;
        this.guard_each_other_icon = guard_each_other_icon;
        this.pat_text = pat_text;
        this.super_num_level = super_num_level;
        this.time_video = time_video;
        this.support_video = support_video;
        this.cp_user_id = cp_user_id;
        this.cp_list_icon = cp_list_icon;
        this.no_heart_box = no_heart_box;
        this.avatar_frame_image = avatar_frame_image;
        this.avatar_frame_image_anim = avatar_frame_image_anim;
        this.list_ring_icon = list_ring_icon;
        this.call_icon = call_icon;
        this.ppf_relation_icon = ppf_relation_icon;
        this.set_pwd = set_pwd;
        this.call_fw_status = call_fw_status;
        this.allow_download = allow_download;
        this.user_nameplate_icon = user_nameplate_icon;
        this.message_bg = message_bg;
        this.chat_message_bg = chat_message_bg;
        this.title_task_icon = title_task_icon;
        this.zhouxing = zhouxing;
        this.xingguang = xingguang;
        this.friendly = friendly;
        this.friendly_icon_show = friendly_icon_show;
        this.friendly_url = friendly_url;
        this.msglist_friendly = msglist_friendly;
        this.msglist_redheart_show = msglist_redheart_show;
        this.pictrues = pictrues;
        this.accost_timestamp = accost_timestamp;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBadge_invisible_status() {
        return badge_invisible_status;
    }

    public void setBadge_invisible_status(String badge_invisible_status) {
        this.badge_invisible_status = badge_invisible_status;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getNobility_page() {
        return nobility_page;
    }

    public void setNobility_page(String nobility_page) {
        this.nobility_page = nobility_page;
    }

    public String getNobility_name() {
        return nobility_name;
    }

    public void setNobility_name(String nobility_name) {
        this.nobility_name = nobility_name;
    }

    public String getInvisible_list() {
        return invisible_list;
    }

    public void setInvisible_list(String invisible_list) {
        this.invisible_list = invisible_list;
    }

    public String getWatch_angle() {
        return watch_angle;
    }

    public void setWatch_angle(String watch_angle) {
        this.watch_angle = watch_angle;
    }

    public String getCharminfo_url() {
        return charminfo_url;
    }

    public void setCharminfo_url(String charminfo_url) {
        this.charminfo_url = charminfo_url;
    }

    public String getRichinfo_url() {
        return richinfo_url;
    }

    public void setRichinfo_url(String richinfo_url) {
        this.richinfo_url = richinfo_url;
    }

    public String getReal_position() {
        return real_position;
    }

    public void setReal_position(String real_position) {
        this.real_position = real_position;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getSoundsign_praised() {
        return soundsign_praised;
    }

    public void setSoundsign_praised(String soundsign_praised) {
        this.soundsign_praised = soundsign_praised;
    }

    public String getSoundsignpraise() {
        return soundsignpraise;
    }

    public void setSoundsignpraise(String soundsignpraise) {
        this.soundsignpraise = soundsignpraise;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getGuildname() {
        return guildname;
    }

    public void setGuildname(String guildname) {
        this.guildname = guildname;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUser_livecar() {
        return user_livecar;
    }

    public void setUser_livecar(String user_livecar) {
        this.user_livecar = user_livecar;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public String getCar_new_icon() {
        return car_new_icon;
    }

    public void setCar_new_icon(String car_new_icon) {
        this.car_new_icon = car_new_icon;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public String getShow_tree() {
        return show_tree;
    }

    public void setShow_tree(String show_tree) {
        this.show_tree = show_tree;
    }

    public String getVideo_redpoint() {
        return video_redpoint;
    }

    public void setVideo_redpoint(String video_redpoint) {
        this.video_redpoint = video_redpoint;
    }

    public String getGift_expire() {
        return gift_expire;
    }

    public void setGift_expire(String gift_expire) {
        this.gift_expire = gift_expire;
    }

    public String getMsglist_hollow_show() {
        return msglist_hollow_show;
    }

    public void setMsglist_hollow_show(String msglist_hollow_show) {
        this.msglist_hollow_show = msglist_hollow_show;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getLove_crystal_icon() {
        return love_crystal_icon;
    }

    public void setLove_crystal_icon(String love_crystal_icon) {
        this.love_crystal_icon = love_crystal_icon;
    }

    public String getMarriage_icon() {
        return marriage_icon;
    }

    public void setMarriage_icon(String marriage_icon) {
        this.marriage_icon = marriage_icon;
    }

    public String getStone_icon() {
        return stone_icon;
    }

    public void setStone_icon(String stone_icon) {
        this.stone_icon = stone_icon;
    }

    public String getSame_day_icon() {
        return same_day_icon;
    }

    public void setSame_day_icon(String same_day_icon) {
        this.same_day_icon = same_day_icon;
    }

    public String getLove_tree_icon() {
        return love_tree_icon;
    }

    public void setLove_tree_icon(String love_tree_icon) {
        this.love_tree_icon = love_tree_icon;
    }

    public String getRing_icon() {
        return ring_icon;
    }

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }

    public String getNewslist_heart_icon() {
        return newslist_heart_icon;
    }

    public void setNewslist_heart_icon(String newslist_heart_icon) {
        this.newslist_heart_icon = newslist_heart_icon;
    }

    public String getWings_level() {
        return wings_level;
    }

    public void setWings_level(String wings_level) {
        this.wings_level = wings_level;
    }

    public String getVoice_price_tips() {
        return voice_price_tips;
    }

    public void setVoice_price_tips(String voice_price_tips) {
        this.voice_price_tips = voice_price_tips;
    }

    public String getVideo_price_tips() {
        return video_price_tips;
    }

    public void setVideo_price_tips(String video_price_tips) {
        this.video_price_tips = video_price_tips;
    }

    public String getLove_looks_icon() {
        return love_looks_icon;
    }

    public void setLove_looks_icon(String love_looks_icon) {
        this.love_looks_icon = love_looks_icon;
    }

    public String getMedal_position() {
        return medal_position;
    }

    public void setMedal_position(String medal_position) {
        this.medal_position = medal_position;
    }

    public String getIsliver() {
        return isliver;
    }

    public void setIsliver(String isliver) {
        this.isliver = isliver;
    }

    public String getLight_icon() {
        return light_icon;
    }

    public void setLight_icon(String light_icon) {
        this.light_icon = light_icon;
    }

    public String getFace_num() {
        return face_num;
    }

    public void setFace_num(String face_num) {
        this.face_num = face_num;
    }

    public String getGuard_each_other_icon() {
        return guard_each_other_icon;
    }

    public void setGuard_each_other_icon(String guard_each_other_icon) {
        this.guard_each_other_icon = guard_each_other_icon;
    }

    public String getPat_text() {
        return pat_text;
    }

    public void setPat_text(String pat_text) {
        this.pat_text = pat_text;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public String getTime_video() {
        return time_video;
    }

    public void setTime_video(String time_video) {
        this.time_video = time_video;
    }

    public String getSupport_video() {
        return support_video;
    }

    public void setSupport_video(String support_video) {
        this.support_video = support_video;
    }

    public String getCp_user_id() {
        return cp_user_id;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public String getCp_list_icon() {
        return cp_list_icon;
    }

    public void setCp_list_icon(String cp_list_icon) {
        this.cp_list_icon = cp_list_icon;
    }

    public String getNo_heart_box() {
        return no_heart_box;
    }

    public void setNo_heart_box(String no_heart_box) {
        this.no_heart_box = no_heart_box;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public String getList_ring_icon() {
        return list_ring_icon;
    }

    public void setList_ring_icon(String list_ring_icon) {
        this.list_ring_icon = list_ring_icon;
    }

    public String getCall_icon() {
        return call_icon;
    }

    public void setCall_icon(String call_icon) {
        this.call_icon = call_icon;
    }

    public String getPpf_relation_icon() {
        return ppf_relation_icon;
    }

    public void setPpf_relation_icon(String ppf_relation_icon) {
        this.ppf_relation_icon = ppf_relation_icon;
    }

    public String getSet_pwd() {
        return set_pwd;
    }

    public void setSet_pwd(String set_pwd) {
        this.set_pwd = set_pwd;
    }

    public String getCall_fw_status() {
        return call_fw_status;
    }

    public void setCall_fw_status(String call_fw_status) {
        this.call_fw_status = call_fw_status;
    }

    public String getAllow_download() {
        return allow_download;
    }

    public void setAllow_download(String allow_download) {
        this.allow_download = allow_download;
    }

    public String getUser_nameplate_icon() {
        return user_nameplate_icon;
    }

    public void setUser_nameplate_icon(String user_nameplate_icon) {
        this.user_nameplate_icon = user_nameplate_icon;
    }

    public String getMessage_bg() {
        return message_bg;
    }

    public void setMessage_bg(String message_bg) {
        this.message_bg = message_bg;
    }

    public String getChat_message_bg() {
        return chat_message_bg;
    }

    public void setChat_message_bg(String chat_message_bg) {
        this.chat_message_bg = chat_message_bg;
    }

    public String getTitle_task_icon() {
        return title_task_icon;
    }

    public void setTitle_task_icon(String title_task_icon) {
        this.title_task_icon = title_task_icon;
    }

    public String getZhouxing() {
        return zhouxing;
    }

    public void setZhouxing(String zhouxing) {
        this.zhouxing = zhouxing;
    }

    public String getXingguang() {
        return xingguang;
    }

    public void setXingguang(String xingguang) {
        this.xingguang = xingguang;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getFriendly_icon_show() {
        return friendly_icon_show;
    }

    public void setFriendly_icon_show(String friendly_icon_show) {
        this.friendly_icon_show = friendly_icon_show;
    }

    public String getFriendly_url() {
        return friendly_url;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }

    public String getMsglist_friendly() {
        return msglist_friendly;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }

    public String getMsglist_redheart_show() {
        return msglist_redheart_show;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public String getPictrues() {
        return pictrues;
    }

    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    public String getAccost_timestamp() {
        return accost_timestamp;
    }

    public void setAccost_timestamp(String accost_timestamp) {
        this.accost_timestamp = accost_timestamp;
    }
}
