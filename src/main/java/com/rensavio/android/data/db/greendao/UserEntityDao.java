package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_detial".
 */
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    public static final String TABLENAME = "tab_user_detial";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Registertime = new Property(2, String.class, "registertime", false, "registertime");
        public final static Property Crown = new Property(3, String.class, "crown", false, "crown");
        public final static Property Username = new Property(4, String.class, "username", false, "username");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "nickname");
        public final static Property Badge_invisible_status = new Property(6, String.class, "badge_invisible_status", false, "badge_invisible_status");
        public final static Property Followers = new Property(7, String.class, "followers", false, "followers");
        public final static Property Following = new Property(8, String.class, "following", false, "following");
        public final static Property Img_info = new Property(9, String.class, "img_info", false, "img_info");
        public final static Property Nobility_level = new Property(10, String.class, "nobility_level", false, "nobility_level");
        public final static Property Nobility_page = new Property(11, String.class, "nobility_page", false, "nobility_page");
        public final static Property Nobility_name = new Property(12, String.class, "nobility_name", false, "nobility_name");
        public final static Property Invisible_list = new Property(13, String.class, "invisible_list", false, "invisible_list");
        public final static Property Watch_angle = new Property(14, String.class, "watch_angle", false, "watch_angle");
        public final static Property Charminfo_url = new Property(15, String.class, "charminfo_url", false, "charminfo_url");
        public final static Property Richinfo_url = new Property(16, String.class, "richinfo_url", false, "richinfo_url");
        public final static Property Real_position = new Property(17, String.class, "real_position", false, "real_position");
        public final static Property Avatar = new Property(18, String.class, "avatar", false, "avatar");
        public final static Property Signtext = new Property(19, String.class, "signtext", false, "signtext");
        public final static Property Remark_nearby = new Property(20, String.class, "remark_nearby", false, "remark_nearby");
        public final static Property RemarkName = new Property(21, String.class, "remarkName", false, "remarkName");
        public final static Property Age = new Property(22, String.class, "age", false, "age");
        public final static Property Gender = new Property(23, String.class, "gender", false, "gender");
        public final static Property Signsound = new Property(24, String.class, "signsound", false, "signsound");
        public final static Property Signsoundtime = new Property(25, String.class, "signsoundtime", false, "signsoundtime");
        public final static Property Distance = new Property(26, String.class, "distance", false, "distance");
        public final static Property Job = new Property(27, String.class, "job", false, "job");
        public final static Property Gift_num = new Property(28, String.class, "gift_num", false, "gift_num");
        public final static Property Hobby = new Property(29, String.class, "hobby", false, "hobby");
        public final static Property Height = new Property(30, String.class, "height", false, "height");
        public final static Property Education = new Property(31, String.class, "education", false, "education");
        public final static Property Charm = new Property(32, String.class, "charm", false, "charm");
        public final static Property Tuhao_value = new Property(33, String.class, "tuhao_value", false, "tuhao_value");
        public final static Property Avatar_verify = new Property(34, String.class, "avatar_verify", false, "avatar_verify");
        public final static Property Soundsign_praised = new Property(35, String.class, "soundsign_praised", false, "soundsign_praised");
        public final static Property Soundsignpraise = new Property(36, String.class, "soundsignpraise", false, "soundsignpraise");
        public final static Property Isliveing = new Property(37, String.class, "isliveing", false, "isliveing");
        public final static Property Playurl = new Property(38, String.class, "playurl", false, "playurl");
        public final static Property Roomid = new Property(39, String.class, "roomid", false, "roomid");
        public final static Property Guildname = new Property(40, String.class, "guildname", false, "guildname");
        public final static Property Truenameverify = new Property(41, String.class, "truenameverify", false, "truenameverify");
        public final static Property Birthday = new Property(42, String.class, "birthday", false, "birthday");
        public final static Property User_livecar = new Property(43, String.class, "user_livecar", false, "user_livecar");
        public final static Property Family = new Property(44, String.class, "family", false, "family");
        public final static Property Tuhao_honor = new Property(45, String.class, "tuhao_honor", false, "tuhao_honor");
        public final static Property Charm_honor = new Property(46, String.class, "charm_honor", false, "charm_honor");
        public final static Property Location = new Property(47, String.class, "location", false, "location");
        public final static Property Car_icon = new Property(48, String.class, "car_icon", false, "car_icon");
        public final static Property Car_new_icon = new Property(49, String.class, "car_new_icon", false, "car_new_icon");
        public final static Property Is_red_name_list = new Property(50, String.class, "is_red_name_list", false, "is_red_name_list");
        public final static Property Show_tree = new Property(51, String.class, "show_tree", false, "show_tree");
        public final static Property Video_redpoint = new Property(52, String.class, "video_redpoint", false, "video_redpoint");
        public final static Property Gift_expire = new Property(53, String.class, "gift_expire", false, "gift_expire");
        public final static Property Msglist_hollow_show = new Property(54, String.class, "msglist_hollow_show", false, "msglist_hollow_show");
        public final static Property Isfollowed = new Property(55, String.class, "isfollowed", false, "isfollowed");
        public final static Property Love_crystal_icon = new Property(56, String.class, "love_crystal_icon", false, "love_crystal_icon");
        public final static Property Marriage_icon = new Property(57, String.class, "marriage_icon", false, "marriage_icon");
        public final static Property Stone_icon = new Property(58, String.class, "stone_icon", false, "stone_icon");
        public final static Property Same_day_icon = new Property(59, String.class, "same_day_icon", false, "same_day_icon");
        public final static Property Love_tree_icon = new Property(60, String.class, "love_tree_icon", false, "love_tree_icon");
        public final static Property Ring_icon = new Property(61, String.class, "ring_icon", false, "ring_icon");
        public final static Property Newslist_heart_icon = new Property(62, String.class, "newslist_heart_icon", false, "newslist_heart_icon");
        public final static Property Wings_level = new Property(63, String.class, "wings_level", false, "wings_level");
        public final static Property Voice_price_tips = new Property(64, String.class, "voice_price_tips", false, "voice_price_tips");
        public final static Property Video_price_tips = new Property(65, String.class, "video_price_tips", false, "video_price_tips");
        public final static Property Love_looks_icon = new Property(66, String.class, "love_looks_icon", false, "love_looks_icon");
        public final static Property Medal_position = new Property(67, String.class, "medal_position", false, "medal_position");
        public final static Property Isliver = new Property(68, String.class, "isliver", false, "isliver");
        public final static Property Light_icon = new Property(69, String.class, "light_icon", false, "light_icon");
        public final static Property Face_num = new Property(70, String.class, "face_num", false, "face_num");
        public final static Property Guard_each_other_icon = new Property(71, String.class, "guard_each_other_icon", false, "guard_each_other_icon");
        public final static Property Pat_text = new Property(72, String.class, "pat_text", false, "pat_text");
        public final static Property Super_num_level = new Property(73, String.class, "super_num_level", false, "super_num_level");
        public final static Property Time_video = new Property(74, String.class, "time_video", false, "time_video");
        public final static Property Support_video = new Property(75, String.class, "support_video", false, "support_video");
        public final static Property Cp_user_id = new Property(76, String.class, "cp_user_id", false, "cp_user_id");
        public final static Property Cp_list_icon = new Property(77, String.class, "cp_list_icon", false, "cp_list_icon");
        public final static Property No_heart_box = new Property(78, String.class, "no_heart_box", false, "no_heart_box");
        public final static Property Avatar_frame_image = new Property(79, String.class, "avatar_frame_image", false, "avatar_frame_image");
        public final static Property Avatar_frame_image_anim = new Property(80, String.class, "avatar_frame_image_anim", false, "avatar_frame_image_anim");
        public final static Property List_ring_icon = new Property(81, String.class, "list_ring_icon", false, "list_ring_icon");
        public final static Property Call_icon = new Property(82, String.class, "call_icon", false, "call_icon");
        public final static Property Ppf_relation_icon = new Property(83, String.class, "ppf_relation_icon", false, "ppf_relation_icon");
        public final static Property Set_pwd = new Property(84, String.class, "set_pwd", false, "set_pwd");
        public final static Property Call_fw_status = new Property(85, String.class, "call_fw_status", false, "call_fw_status");
        public final static Property Allow_download = new Property(86, String.class, "allow_download", false, "allow_download");
        public final static Property User_nameplate_icon = new Property(87, String.class, "user_nameplate_icon", false, "user_nameplate_icon");
        public final static Property Message_bg = new Property(88, String.class, "message_bg", false, "message_bg");
        public final static Property Chat_message_bg = new Property(89, String.class, "chat_message_bg", false, "chat_message_bg");
        public final static Property Title_task_icon = new Property(90, String.class, "title_task_icon", false, "title_task_icon");
        public final static Property Zhouxing = new Property(91, String.class, "zhouxing", false, "zhouxing");
        public final static Property Xingguang = new Property(92, String.class, "xingguang", false, "xingguang");
        public final static Property Friendly = new Property(93, String.class, "friendly", false, "friendly");
        public final static Property Friendly_icon_show = new Property(94, String.class, "friendly_icon_show", false, "friendly_icon_show");
        public final static Property Friendly_url = new Property(95, String.class, "friendly_url", false, "friendly_url");
        public final static Property Msglist_friendly = new Property(96, String.class, "msglist_friendly", false, "msglist_friendly");
        public final static Property Msglist_redheart_show = new Property(97, String.class, "msglist_redheart_show", false, "msglist_redheart_show");
        public final static Property Pictrues = new Property(98, String.class, "pictrues", false, "pictrues");
        public final static Property Accost_timestamp = new Property(99, String.class, "accost_timestamp", false, "accost_timestamp");
    }

    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_user_detial\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"userid\" TEXT ," + // 1: userid
                "\"registertime\" TEXT ," + // 2: registertime
                "\"crown\" TEXT ," + // 3: crown
                "\"username\" TEXT ," + // 4: username
                "\"nickname\" TEXT ," + // 5: nickname
                "\"badge_invisible_status\" TEXT ," + // 6: badge_invisible_status
                "\"followers\" TEXT ," + // 7: followers
                "\"following\" TEXT ," + // 8: following
                "\"img_info\" TEXT ," + // 9: img_info
                "\"nobility_level\" TEXT ," + // 10: nobility_level
                "\"nobility_page\" TEXT ," + // 11: nobility_page
                "\"nobility_name\" TEXT ," + // 12: nobility_name
                "\"invisible_list\" TEXT ," + // 13: invisible_list
                "\"watch_angle\" TEXT ," + // 14: watch_angle
                "\"charminfo_url\" TEXT ," + // 15: charminfo_url
                "\"richinfo_url\" TEXT ," + // 16: richinfo_url
                "\"real_position\" TEXT ," + // 17: real_position
                "\"avatar\" TEXT ," + // 18: avatar
                "\"signtext\" TEXT ," + // 19: signtext
                "\"remark_nearby\" TEXT ," + // 20: remark_nearby
                "\"remarkName\" TEXT ," + // 21: remarkName
                "\"age\" TEXT ," + // 22: age
                "\"gender\" TEXT ," + // 23: gender
                "\"signsound\" TEXT ," + // 24: signsound
                "\"signsoundtime\" TEXT ," + // 25: signsoundtime
                "\"distance\" TEXT ," + // 26: distance
                "\"job\" TEXT ," + // 27: job
                "\"gift_num\" TEXT ," + // 28: gift_num
                "\"hobby\" TEXT ," + // 29: hobby
                "\"height\" TEXT ," + // 30: height
                "\"education\" TEXT ," + // 31: education
                "\"charm\" TEXT ," + // 32: charm
                "\"tuhao_value\" TEXT ," + // 33: tuhao_value
                "\"avatar_verify\" TEXT ," + // 34: avatar_verify
                "\"soundsign_praised\" TEXT ," + // 35: soundsign_praised
                "\"soundsignpraise\" TEXT ," + // 36: soundsignpraise
                "\"isliveing\" TEXT ," + // 37: isliveing
                "\"playurl\" TEXT ," + // 38: playurl
                "\"roomid\" TEXT ," + // 39: roomid
                "\"guildname\" TEXT ," + // 40: guildname
                "\"truenameverify\" TEXT ," + // 41: truenameverify
                "\"birthday\" TEXT ," + // 42: birthday
                "\"user_livecar\" TEXT ," + // 43: user_livecar
                "\"family\" TEXT ," + // 44: family
                "\"tuhao_honor\" TEXT ," + // 45: tuhao_honor
                "\"charm_honor\" TEXT ," + // 46: charm_honor
                "\"location\" TEXT ," + // 47: location
                "\"car_icon\" TEXT ," + // 48: car_icon
                "\"car_new_icon\" TEXT ," + // 49: car_new_icon
                "\"is_red_name_list\" TEXT ," + // 50: is_red_name_list
                "\"show_tree\" TEXT ," + // 51: show_tree
                "\"video_redpoint\" TEXT ," + // 52: video_redpoint
                "\"gift_expire\" TEXT ," + // 53: gift_expire
                "\"msglist_hollow_show\" TEXT ," + // 54: msglist_hollow_show
                "\"isfollowed\" TEXT ," + // 55: isfollowed
                "\"love_crystal_icon\" TEXT ," + // 56: love_crystal_icon
                "\"marriage_icon\" TEXT ," + // 57: marriage_icon
                "\"stone_icon\" TEXT ," + // 58: stone_icon
                "\"same_day_icon\" TEXT ," + // 59: same_day_icon
                "\"love_tree_icon\" TEXT ," + // 60: love_tree_icon
                "\"ring_icon\" TEXT ," + // 61: ring_icon
                "\"newslist_heart_icon\" TEXT ," + // 62: newslist_heart_icon
                "\"wings_level\" TEXT ," + // 63: wings_level
                "\"voice_price_tips\" TEXT ," + // 64: voice_price_tips
                "\"video_price_tips\" TEXT ," + // 65: video_price_tips
                "\"love_looks_icon\" TEXT ," + // 66: love_looks_icon
                "\"medal_position\" TEXT ," + // 67: medal_position
                "\"isliver\" TEXT ," + // 68: isliver
                "\"light_icon\" TEXT ," + // 69: light_icon
                "\"face_num\" TEXT ," + // 70: face_num
                "\"guard_each_other_icon\" TEXT ," + // 71: guard_each_other_icon
                "\"pat_text\" TEXT ," + // 72: pat_text
                "\"super_num_level\" TEXT ," + // 73: super_num_level
                "\"time_video\" TEXT ," + // 74: time_video
                "\"support_video\" TEXT ," + // 75: support_video
                "\"cp_user_id\" TEXT ," + // 76: cp_user_id
                "\"cp_list_icon\" TEXT ," + // 77: cp_list_icon
                "\"no_heart_box\" TEXT ," + // 78: no_heart_box
                "\"avatar_frame_image\" TEXT ," + // 79: avatar_frame_image
                "\"avatar_frame_image_anim\" TEXT ," + // 80: avatar_frame_image_anim
                "\"list_ring_icon\" TEXT ," + // 81: list_ring_icon
                "\"call_icon\" TEXT ," + // 82: call_icon
                "\"ppf_relation_icon\" TEXT ," + // 83: ppf_relation_icon
                "\"set_pwd\" TEXT ," + // 84: set_pwd
                "\"call_fw_status\" TEXT ," + // 85: call_fw_status
                "\"allow_download\" TEXT ," + // 86: allow_download
                "\"user_nameplate_icon\" TEXT ," + // 87: user_nameplate_icon
                "\"message_bg\" TEXT ," + // 88: message_bg
                "\"chat_message_bg\" TEXT ," + // 89: chat_message_bg
                "\"title_task_icon\" TEXT ," + // 90: title_task_icon
                "\"zhouxing\" TEXT ," + // 91: zhouxing
                "\"xingguang\" TEXT ," + // 92: xingguang
                "\"friendly\" TEXT ," + // 93: friendly
                "\"friendly_icon_show\" TEXT ," + // 94: friendly_icon_show
                "\"friendly_url\" TEXT ," + // 95: friendly_url
                "\"msglist_friendly\" TEXT ," + // 96: msglist_friendly
                "\"msglist_redheart_show\" TEXT ," + // 97: msglist_redheart_show
                "\"pictrues\" TEXT ," + // 98: pictrues
                "\"accost_timestamp\" TEXT ," + // 99: accost_timestamp
                // the columns of the first commit's own table (UserDBHelper) that UserDao writes, and those
                // that the black list's and friends' queries read, which the entity does not map
                "\"allow_call\" TEXT ,\"avatar_large\" TEXT ,\"avatarstatus\" TEXT ,\"cdr_time\" TEXT ,\"city\" TEXT ,\"constellation\" TEXT ,\"experience\" TEXT ,\"flower\" TEXT ,\"glod\" TEXT ,\"goldcoin\" TEXT ,\"isdnd\" TEXT ,\"lastlogin\" TEXT ,\"level\" TEXT ,\"medal_img\" TEXT ,\"mobile\" TEXT ,\"mobilestatus\" TEXT ,\"msg_style\" TEXT ,\"nextexperience\" TEXT ,\"online\" TEXT ,\"praise\" TEXT ,\"privilege_gold_level\" TEXT ,\"privilege_purple_level\" TEXT ,\"privilege_red_level\" TEXT ,\"province\" TEXT ,\"receive_pictrue\" TEXT ,\"signsoundstatus\" TEXT ,\"star_level\" TEXT ,\"vip_level\" TEXT ,\"voice_value\" TEXT ," +
                "\"message_tips_content\" TEXT ,\"message_tips_image\" TEXT ,\"message_tips_tag\" TEXT ,\"duration_verify\" TEXT ,\"signsound_verify\" TEXT );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_user_detial\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String registertime = entity.getRegistertime();
        if (registertime != null) {
            stmt.bindString(3, registertime);
        }

        String crown = entity.getCrown();
        if (crown != null) {
            stmt.bindString(4, crown);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }

        String badge_invisible_status = entity.getBadge_invisible_status();
        if (badge_invisible_status != null) {
            stmt.bindString(7, badge_invisible_status);
        }

        String followers = entity.getFollowers();
        if (followers != null) {
            stmt.bindString(8, followers);
        }

        String following = entity.getFollowing();
        if (following != null) {
            stmt.bindString(9, following);
        }

        String img_info = entity.getImg_info();
        if (img_info != null) {
            stmt.bindString(10, img_info);
        }

        String nobility_level = entity.getNobility_level();
        if (nobility_level != null) {
            stmt.bindString(11, nobility_level);
        }

        String nobility_page = entity.getNobility_page();
        if (nobility_page != null) {
            stmt.bindString(12, nobility_page);
        }

        String nobility_name = entity.getNobility_name();
        if (nobility_name != null) {
            stmt.bindString(13, nobility_name);
        }

        String invisible_list = entity.getInvisible_list();
        if (invisible_list != null) {
            stmt.bindString(14, invisible_list);
        }

        String watch_angle = entity.getWatch_angle();
        if (watch_angle != null) {
            stmt.bindString(15, watch_angle);
        }

        String charminfo_url = entity.getCharminfo_url();
        if (charminfo_url != null) {
            stmt.bindString(16, charminfo_url);
        }

        String richinfo_url = entity.getRichinfo_url();
        if (richinfo_url != null) {
            stmt.bindString(17, richinfo_url);
        }

        String real_position = entity.getReal_position();
        if (real_position != null) {
            stmt.bindString(18, real_position);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(19, avatar);
        }

        String signtext = entity.getSigntext();
        if (signtext != null) {
            stmt.bindString(20, signtext);
        }

        String remark_nearby = entity.getRemark_nearby();
        if (remark_nearby != null) {
            stmt.bindString(21, remark_nearby);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(22, remarkName);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(23, age);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(24, gender);
        }

        String signsound = entity.getSignsound();
        if (signsound != null) {
            stmt.bindString(25, signsound);
        }

        String signsoundtime = entity.getSignsoundtime();
        if (signsoundtime != null) {
            stmt.bindString(26, signsoundtime);
        }

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(27, distance);
        }

        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(28, job);
        }

        String gift_num = entity.getGift_num();
        if (gift_num != null) {
            stmt.bindString(29, gift_num);
        }

        String hobby = entity.getHobby();
        if (hobby != null) {
            stmt.bindString(30, hobby);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(31, height);
        }

        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(32, education);
        }

        String charm = entity.getCharm();
        if (charm != null) {
            stmt.bindString(33, charm);
        }

        String tuhao_value = entity.getTuhao_value();
        if (tuhao_value != null) {
            stmt.bindString(34, tuhao_value);
        }

        String avatar_verify = entity.getAvatar_verify();
        if (avatar_verify != null) {
            stmt.bindString(35, avatar_verify);
        }

        String soundsign_praised = entity.getSoundsign_praised();
        if (soundsign_praised != null) {
            stmt.bindString(36, soundsign_praised);
        }

        String soundsignpraise = entity.getSoundsignpraise();
        if (soundsignpraise != null) {
            stmt.bindString(37, soundsignpraise);
        }

        String isliveing = entity.getIsliveing();
        if (isliveing != null) {
            stmt.bindString(38, isliveing);
        }

        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(39, playurl);
        }

        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(40, roomid);
        }

        String guildname = entity.getGuildname();
        if (guildname != null) {
            stmt.bindString(41, guildname);
        }

        String truenameverify = entity.getTruenameverify();
        if (truenameverify != null) {
            stmt.bindString(42, truenameverify);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(43, birthday);
        }

        String user_livecar = entity.getUser_livecar();
        if (user_livecar != null) {
            stmt.bindString(44, user_livecar);
        }

        String family = entity.getFamily();
        if (family != null) {
            stmt.bindString(45, family);
        }

        String tuhao_honor = entity.getTuhao_honor();
        if (tuhao_honor != null) {
            stmt.bindString(46, tuhao_honor);
        }

        String charm_honor = entity.getCharm_honor();
        if (charm_honor != null) {
            stmt.bindString(47, charm_honor);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(48, location);
        }

        String car_icon = entity.getCar_icon();
        if (car_icon != null) {
            stmt.bindString(49, car_icon);
        }

        String car_new_icon = entity.getCar_new_icon();
        if (car_new_icon != null) {
            stmt.bindString(50, car_new_icon);
        }

        String is_red_name_list = entity.getIs_red_name_list();
        if (is_red_name_list != null) {
            stmt.bindString(51, is_red_name_list);
        }

        String show_tree = entity.getShow_tree();
        if (show_tree != null) {
            stmt.bindString(52, show_tree);
        }

        String video_redpoint = entity.getVideo_redpoint();
        if (video_redpoint != null) {
            stmt.bindString(53, video_redpoint);
        }

        String gift_expire = entity.getGift_expire();
        if (gift_expire != null) {
            stmt.bindString(54, gift_expire);
        }

        String msglist_hollow_show = entity.getMsglist_hollow_show();
        if (msglist_hollow_show != null) {
            stmt.bindString(55, msglist_hollow_show);
        }

        String isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindString(56, isfollowed);
        }

        String love_crystal_icon = entity.getLove_crystal_icon();
        if (love_crystal_icon != null) {
            stmt.bindString(57, love_crystal_icon);
        }

        String marriage_icon = entity.getMarriage_icon();
        if (marriage_icon != null) {
            stmt.bindString(58, marriage_icon);
        }

        String stone_icon = entity.getStone_icon();
        if (stone_icon != null) {
            stmt.bindString(59, stone_icon);
        }

        String same_day_icon = entity.getSame_day_icon();
        if (same_day_icon != null) {
            stmt.bindString(60, same_day_icon);
        }

        String love_tree_icon = entity.getLove_tree_icon();
        if (love_tree_icon != null) {
            stmt.bindString(61, love_tree_icon);
        }

        String ring_icon = entity.getRing_icon();
        if (ring_icon != null) {
            stmt.bindString(62, ring_icon);
        }

        String newslist_heart_icon = entity.getNewslist_heart_icon();
        if (newslist_heart_icon != null) {
            stmt.bindString(63, newslist_heart_icon);
        }

        String wings_level = entity.getWings_level();
        if (wings_level != null) {
            stmt.bindString(64, wings_level);
        }

        String voice_price_tips = entity.getVoice_price_tips();
        if (voice_price_tips != null) {
            stmt.bindString(65, voice_price_tips);
        }

        String video_price_tips = entity.getVideo_price_tips();
        if (video_price_tips != null) {
            stmt.bindString(66, video_price_tips);
        }

        String love_looks_icon = entity.getLove_looks_icon();
        if (love_looks_icon != null) {
            stmt.bindString(67, love_looks_icon);
        }

        String medal_position = entity.getMedal_position();
        if (medal_position != null) {
            stmt.bindString(68, medal_position);
        }

        String isliver = entity.getIsliver();
        if (isliver != null) {
            stmt.bindString(69, isliver);
        }

        String light_icon = entity.getLight_icon();
        if (light_icon != null) {
            stmt.bindString(70, light_icon);
        }

        String face_num = entity.getFace_num();
        if (face_num != null) {
            stmt.bindString(71, face_num);
        }

        String guard_each_other_icon = entity.getGuard_each_other_icon();
        if (guard_each_other_icon != null) {
            stmt.bindString(72, guard_each_other_icon);
        }

        String pat_text = entity.getPat_text();
        if (pat_text != null) {
            stmt.bindString(73, pat_text);
        }

        String super_num_level = entity.getSuper_num_level();
        if (super_num_level != null) {
            stmt.bindString(74, super_num_level);
        }

        String time_video = entity.getTime_video();
        if (time_video != null) {
            stmt.bindString(75, time_video);
        }

        String support_video = entity.getSupport_video();
        if (support_video != null) {
            stmt.bindString(76, support_video);
        }

        String cp_user_id = entity.getCp_user_id();
        if (cp_user_id != null) {
            stmt.bindString(77, cp_user_id);
        }

        String cp_list_icon = entity.getCp_list_icon();
        if (cp_list_icon != null) {
            stmt.bindString(78, cp_list_icon);
        }

        String no_heart_box = entity.getNo_heart_box();
        if (no_heart_box != null) {
            stmt.bindString(79, no_heart_box);
        }

        String avatar_frame_image = entity.getAvatar_frame_image();
        if (avatar_frame_image != null) {
            stmt.bindString(80, avatar_frame_image);
        }

        String avatar_frame_image_anim = entity.getAvatar_frame_image_anim();
        if (avatar_frame_image_anim != null) {
            stmt.bindString(81, avatar_frame_image_anim);
        }

        String list_ring_icon = entity.getList_ring_icon();
        if (list_ring_icon != null) {
            stmt.bindString(82, list_ring_icon);
        }

        String call_icon = entity.getCall_icon();
        if (call_icon != null) {
            stmt.bindString(83, call_icon);
        }

        String ppf_relation_icon = entity.getPpf_relation_icon();
        if (ppf_relation_icon != null) {
            stmt.bindString(84, ppf_relation_icon);
        }

        String set_pwd = entity.getSet_pwd();
        if (set_pwd != null) {
            stmt.bindString(85, set_pwd);
        }

        String call_fw_status = entity.getCall_fw_status();
        if (call_fw_status != null) {
            stmt.bindString(86, call_fw_status);
        }

        String allow_download = entity.getAllow_download();
        if (allow_download != null) {
            stmt.bindString(87, allow_download);
        }

        String user_nameplate_icon = entity.getUser_nameplate_icon();
        if (user_nameplate_icon != null) {
            stmt.bindString(88, user_nameplate_icon);
        }

        String message_bg = entity.getMessage_bg();
        if (message_bg != null) {
            stmt.bindString(89, message_bg);
        }

        String chat_message_bg = entity.getChat_message_bg();
        if (chat_message_bg != null) {
            stmt.bindString(90, chat_message_bg);
        }

        String title_task_icon = entity.getTitle_task_icon();
        if (title_task_icon != null) {
            stmt.bindString(91, title_task_icon);
        }

        String zhouxing = entity.getZhouxing();
        if (zhouxing != null) {
            stmt.bindString(92, zhouxing);
        }

        String xingguang = entity.getXingguang();
        if (xingguang != null) {
            stmt.bindString(93, xingguang);
        }

        String friendly = entity.getFriendly();
        if (friendly != null) {
            stmt.bindString(94, friendly);
        }

        String friendly_icon_show = entity.getFriendly_icon_show();
        if (friendly_icon_show != null) {
            stmt.bindString(95, friendly_icon_show);
        }

        String friendly_url = entity.getFriendly_url();
        if (friendly_url != null) {
            stmt.bindString(96, friendly_url);
        }

        String msglist_friendly = entity.getMsglist_friendly();
        if (msglist_friendly != null) {
            stmt.bindString(97, msglist_friendly);
        }

        String msglist_redheart_show = entity.getMsglist_redheart_show();
        if (msglist_redheart_show != null) {
            stmt.bindString(98, msglist_redheart_show);
        }

        String pictrues = entity.getPictrues();
        if (pictrues != null) {
            stmt.bindString(99, pictrues);
        }

        String accost_timestamp = entity.getAccost_timestamp();
        if (accost_timestamp != null) {
            stmt.bindString(100, accost_timestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String registertime = entity.getRegistertime();
        if (registertime != null) {
            stmt.bindString(3, registertime);
        }

        String crown = entity.getCrown();
        if (crown != null) {
            stmt.bindString(4, crown);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }

        String badge_invisible_status = entity.getBadge_invisible_status();
        if (badge_invisible_status != null) {
            stmt.bindString(7, badge_invisible_status);
        }

        String followers = entity.getFollowers();
        if (followers != null) {
            stmt.bindString(8, followers);
        }

        String following = entity.getFollowing();
        if (following != null) {
            stmt.bindString(9, following);
        }

        String img_info = entity.getImg_info();
        if (img_info != null) {
            stmt.bindString(10, img_info);
        }

        String nobility_level = entity.getNobility_level();
        if (nobility_level != null) {
            stmt.bindString(11, nobility_level);
        }

        String nobility_page = entity.getNobility_page();
        if (nobility_page != null) {
            stmt.bindString(12, nobility_page);
        }

        String nobility_name = entity.getNobility_name();
        if (nobility_name != null) {
            stmt.bindString(13, nobility_name);
        }

        String invisible_list = entity.getInvisible_list();
        if (invisible_list != null) {
            stmt.bindString(14, invisible_list);
        }

        String watch_angle = entity.getWatch_angle();
        if (watch_angle != null) {
            stmt.bindString(15, watch_angle);
        }

        String charminfo_url = entity.getCharminfo_url();
        if (charminfo_url != null) {
            stmt.bindString(16, charminfo_url);
        }

        String richinfo_url = entity.getRichinfo_url();
        if (richinfo_url != null) {
            stmt.bindString(17, richinfo_url);
        }

        String real_position = entity.getReal_position();
        if (real_position != null) {
            stmt.bindString(18, real_position);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(19, avatar);
        }

        String signtext = entity.getSigntext();
        if (signtext != null) {
            stmt.bindString(20, signtext);
        }

        String remark_nearby = entity.getRemark_nearby();
        if (remark_nearby != null) {
            stmt.bindString(21, remark_nearby);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(22, remarkName);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(23, age);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(24, gender);
        }

        String signsound = entity.getSignsound();
        if (signsound != null) {
            stmt.bindString(25, signsound);
        }

        String signsoundtime = entity.getSignsoundtime();
        if (signsoundtime != null) {
            stmt.bindString(26, signsoundtime);
        }

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(27, distance);
        }

        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(28, job);
        }

        String gift_num = entity.getGift_num();
        if (gift_num != null) {
            stmt.bindString(29, gift_num);
        }

        String hobby = entity.getHobby();
        if (hobby != null) {
            stmt.bindString(30, hobby);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(31, height);
        }

        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(32, education);
        }

        String charm = entity.getCharm();
        if (charm != null) {
            stmt.bindString(33, charm);
        }

        String tuhao_value = entity.getTuhao_value();
        if (tuhao_value != null) {
            stmt.bindString(34, tuhao_value);
        }

        String avatar_verify = entity.getAvatar_verify();
        if (avatar_verify != null) {
            stmt.bindString(35, avatar_verify);
        }

        String soundsign_praised = entity.getSoundsign_praised();
        if (soundsign_praised != null) {
            stmt.bindString(36, soundsign_praised);
        }

        String soundsignpraise = entity.getSoundsignpraise();
        if (soundsignpraise != null) {
            stmt.bindString(37, soundsignpraise);
        }

        String isliveing = entity.getIsliveing();
        if (isliveing != null) {
            stmt.bindString(38, isliveing);
        }

        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(39, playurl);
        }

        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(40, roomid);
        }

        String guildname = entity.getGuildname();
        if (guildname != null) {
            stmt.bindString(41, guildname);
        }

        String truenameverify = entity.getTruenameverify();
        if (truenameverify != null) {
            stmt.bindString(42, truenameverify);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(43, birthday);
        }

        String user_livecar = entity.getUser_livecar();
        if (user_livecar != null) {
            stmt.bindString(44, user_livecar);
        }

        String family = entity.getFamily();
        if (family != null) {
            stmt.bindString(45, family);
        }

        String tuhao_honor = entity.getTuhao_honor();
        if (tuhao_honor != null) {
            stmt.bindString(46, tuhao_honor);
        }

        String charm_honor = entity.getCharm_honor();
        if (charm_honor != null) {
            stmt.bindString(47, charm_honor);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(48, location);
        }

        String car_icon = entity.getCar_icon();
        if (car_icon != null) {
            stmt.bindString(49, car_icon);
        }

        String car_new_icon = entity.getCar_new_icon();
        if (car_new_icon != null) {
            stmt.bindString(50, car_new_icon);
        }

        String is_red_name_list = entity.getIs_red_name_list();
        if (is_red_name_list != null) {
            stmt.bindString(51, is_red_name_list);
        }

        String show_tree = entity.getShow_tree();
        if (show_tree != null) {
            stmt.bindString(52, show_tree);
        }

        String video_redpoint = entity.getVideo_redpoint();
        if (video_redpoint != null) {
            stmt.bindString(53, video_redpoint);
        }

        String gift_expire = entity.getGift_expire();
        if (gift_expire != null) {
            stmt.bindString(54, gift_expire);
        }

        String msglist_hollow_show = entity.getMsglist_hollow_show();
        if (msglist_hollow_show != null) {
            stmt.bindString(55, msglist_hollow_show);
        }

        String isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindString(56, isfollowed);
        }

        String love_crystal_icon = entity.getLove_crystal_icon();
        if (love_crystal_icon != null) {
            stmt.bindString(57, love_crystal_icon);
        }

        String marriage_icon = entity.getMarriage_icon();
        if (marriage_icon != null) {
            stmt.bindString(58, marriage_icon);
        }

        String stone_icon = entity.getStone_icon();
        if (stone_icon != null) {
            stmt.bindString(59, stone_icon);
        }

        String same_day_icon = entity.getSame_day_icon();
        if (same_day_icon != null) {
            stmt.bindString(60, same_day_icon);
        }

        String love_tree_icon = entity.getLove_tree_icon();
        if (love_tree_icon != null) {
            stmt.bindString(61, love_tree_icon);
        }

        String ring_icon = entity.getRing_icon();
        if (ring_icon != null) {
            stmt.bindString(62, ring_icon);
        }

        String newslist_heart_icon = entity.getNewslist_heart_icon();
        if (newslist_heart_icon != null) {
            stmt.bindString(63, newslist_heart_icon);
        }

        String wings_level = entity.getWings_level();
        if (wings_level != null) {
            stmt.bindString(64, wings_level);
        }

        String voice_price_tips = entity.getVoice_price_tips();
        if (voice_price_tips != null) {
            stmt.bindString(65, voice_price_tips);
        }

        String video_price_tips = entity.getVideo_price_tips();
        if (video_price_tips != null) {
            stmt.bindString(66, video_price_tips);
        }

        String love_looks_icon = entity.getLove_looks_icon();
        if (love_looks_icon != null) {
            stmt.bindString(67, love_looks_icon);
        }

        String medal_position = entity.getMedal_position();
        if (medal_position != null) {
            stmt.bindString(68, medal_position);
        }

        String isliver = entity.getIsliver();
        if (isliver != null) {
            stmt.bindString(69, isliver);
        }

        String light_icon = entity.getLight_icon();
        if (light_icon != null) {
            stmt.bindString(70, light_icon);
        }

        String face_num = entity.getFace_num();
        if (face_num != null) {
            stmt.bindString(71, face_num);
        }

        String guard_each_other_icon = entity.getGuard_each_other_icon();
        if (guard_each_other_icon != null) {
            stmt.bindString(72, guard_each_other_icon);
        }

        String pat_text = entity.getPat_text();
        if (pat_text != null) {
            stmt.bindString(73, pat_text);
        }

        String super_num_level = entity.getSuper_num_level();
        if (super_num_level != null) {
            stmt.bindString(74, super_num_level);
        }

        String time_video = entity.getTime_video();
        if (time_video != null) {
            stmt.bindString(75, time_video);
        }

        String support_video = entity.getSupport_video();
        if (support_video != null) {
            stmt.bindString(76, support_video);
        }

        String cp_user_id = entity.getCp_user_id();
        if (cp_user_id != null) {
            stmt.bindString(77, cp_user_id);
        }

        String cp_list_icon = entity.getCp_list_icon();
        if (cp_list_icon != null) {
            stmt.bindString(78, cp_list_icon);
        }

        String no_heart_box = entity.getNo_heart_box();
        if (no_heart_box != null) {
            stmt.bindString(79, no_heart_box);
        }

        String avatar_frame_image = entity.getAvatar_frame_image();
        if (avatar_frame_image != null) {
            stmt.bindString(80, avatar_frame_image);
        }

        String avatar_frame_image_anim = entity.getAvatar_frame_image_anim();
        if (avatar_frame_image_anim != null) {
            stmt.bindString(81, avatar_frame_image_anim);
        }

        String list_ring_icon = entity.getList_ring_icon();
        if (list_ring_icon != null) {
            stmt.bindString(82, list_ring_icon);
        }

        String call_icon = entity.getCall_icon();
        if (call_icon != null) {
            stmt.bindString(83, call_icon);
        }

        String ppf_relation_icon = entity.getPpf_relation_icon();
        if (ppf_relation_icon != null) {
            stmt.bindString(84, ppf_relation_icon);
        }

        String set_pwd = entity.getSet_pwd();
        if (set_pwd != null) {
            stmt.bindString(85, set_pwd);
        }

        String call_fw_status = entity.getCall_fw_status();
        if (call_fw_status != null) {
            stmt.bindString(86, call_fw_status);
        }

        String allow_download = entity.getAllow_download();
        if (allow_download != null) {
            stmt.bindString(87, allow_download);
        }

        String user_nameplate_icon = entity.getUser_nameplate_icon();
        if (user_nameplate_icon != null) {
            stmt.bindString(88, user_nameplate_icon);
        }

        String message_bg = entity.getMessage_bg();
        if (message_bg != null) {
            stmt.bindString(89, message_bg);
        }

        String chat_message_bg = entity.getChat_message_bg();
        if (chat_message_bg != null) {
            stmt.bindString(90, chat_message_bg);
        }

        String title_task_icon = entity.getTitle_task_icon();
        if (title_task_icon != null) {
            stmt.bindString(91, title_task_icon);
        }

        String zhouxing = entity.getZhouxing();
        if (zhouxing != null) {
            stmt.bindString(92, zhouxing);
        }

        String xingguang = entity.getXingguang();
        if (xingguang != null) {
            stmt.bindString(93, xingguang);
        }

        String friendly = entity.getFriendly();
        if (friendly != null) {
            stmt.bindString(94, friendly);
        }

        String friendly_icon_show = entity.getFriendly_icon_show();
        if (friendly_icon_show != null) {
            stmt.bindString(95, friendly_icon_show);
        }

        String friendly_url = entity.getFriendly_url();
        if (friendly_url != null) {
            stmt.bindString(96, friendly_url);
        }

        String msglist_friendly = entity.getMsglist_friendly();
        if (msglist_friendly != null) {
            stmt.bindString(97, msglist_friendly);
        }

        String msglist_redheart_show = entity.getMsglist_redheart_show();
        if (msglist_redheart_show != null) {
            stmt.bindString(98, msglist_redheart_show);
        }

        String pictrues = entity.getPictrues();
        if (pictrues != null) {
            stmt.bindString(99, pictrues);
        }

        String accost_timestamp = entity.getAccost_timestamp();
        if (accost_timestamp != null) {
            stmt.bindString(100, accost_timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        UserEntity entity = new UserEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegistertime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCrown(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBadge_invisible_status(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFollowers(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFollowing(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImg_info(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNobility_level(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNobility_page(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNobility_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setInvisible_list(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWatch_angle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCharminfo_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRichinfo_url(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReal_position(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAvatar(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSigntext(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRemark_nearby(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRemarkName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAge(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setGender(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSignsound(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSignsoundtime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDistance(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setJob(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setGift_num(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setHobby(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setHeight(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setEducation(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setCharm(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setTuhao_value(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setAvatar_verify(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setSoundsign_praised(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setSoundsignpraise(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setIsliveing(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setPlayurl(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setRoomid(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setGuildname(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setTruenameverify(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setBirthday(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setUser_livecar(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setFamily(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setTuhao_honor(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setCharm_honor(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setLocation(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setCar_icon(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setCar_new_icon(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setIs_red_name_list(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setShow_tree(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setVideo_redpoint(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setGift_expire(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setMsglist_hollow_show(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setIsfollowed(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setLove_crystal_icon(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setMarriage_icon(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setStone_icon(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setSame_day_icon(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setLove_tree_icon(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setRing_icon(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setNewslist_heart_icon(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setWings_level(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setVoice_price_tips(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setVideo_price_tips(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setLove_looks_icon(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setMedal_position(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setIsliver(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setLight_icon(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setFace_num(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setGuard_each_other_icon(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setPat_text(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setSuper_num_level(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setTime_video(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setSupport_video(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setCp_user_id(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setCp_list_icon(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setNo_heart_box(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setAvatar_frame_image(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setAvatar_frame_image_anim(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setList_ring_icon(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setCall_icon(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setPpf_relation_icon(cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83));
        entity.setSet_pwd(cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84));
        entity.setCall_fw_status(cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85));
        entity.setAllow_download(cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86));
        entity.setUser_nameplate_icon(cursor.isNull(offset + 87) ? null : cursor.getString(offset + 87));
        entity.setMessage_bg(cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88));
        entity.setChat_message_bg(cursor.isNull(offset + 89) ? null : cursor.getString(offset + 89));
        entity.setTitle_task_icon(cursor.isNull(offset + 90) ? null : cursor.getString(offset + 90));
        entity.setZhouxing(cursor.isNull(offset + 91) ? null : cursor.getString(offset + 91));
        entity.setXingguang(cursor.isNull(offset + 92) ? null : cursor.getString(offset + 92));
        entity.setFriendly(cursor.isNull(offset + 93) ? null : cursor.getString(offset + 93));
        entity.setFriendly_icon_show(cursor.isNull(offset + 94) ? null : cursor.getString(offset + 94));
        entity.setFriendly_url(cursor.isNull(offset + 95) ? null : cursor.getString(offset + 95));
        entity.setMsglist_friendly(cursor.isNull(offset + 96) ? null : cursor.getString(offset + 96));
        entity.setMsglist_redheart_show(cursor.isNull(offset + 97) ? null : cursor.getString(offset + 97));
        entity.setPictrues(cursor.isNull(offset + 98) ? null : cursor.getString(offset + 98));
        entity.setAccost_timestamp(cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
