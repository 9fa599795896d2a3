/*
 * Holds the values for one page as plain mutable holders. LoveHomeBean wraps a single DataBean,
 * which carries two user records, a set of text values and several nested sections; each section
 * is again a holder of strings, lists and sometimes a nested dialog object. Every method here only
 * stores what it is given or returns what was stored, with no checks, parsing or defaults, so each
 * field stays null until a setter (or anything that fills fields reflectively) assigns it. All the
 * nested types are static and implement Serializable, so a DataBean and any of its sections can be
 * built and passed through Java serialization on their own, as long as every object they reference
 * at runtime is serializable too.
 */
package com.obdario.ranking.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.model.bean.KarmaStoneBean;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer holder adds only the data field to what BaseBean provides. Callers reach every section
 * through getData(), which returns null until setData has been called, so one null check there
 * guards all deeper reads.
 */
public class LoveHomeBean extends BaseBean {
    /**
     * The payload is stored and returned as the same object, so changes made to a DataBean after
     * setData are seen by every later getData caller.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Top-level payload. No serialVersionUID is declared, so Java serialization computes the
     * class's stream id from its shape. Adding, removing or retyping a field here therefore makes
     * copies serialized before the change fail to read back with InvalidClassException.
     */
    public static class DataBean implements Serializable {

        private String eab_img_bg;
        private String eab_rose_l;
        private String eab_rose_r;
        /**
         * Both users share the UserinfoBean type, but the two fields are separate references, and
         * either one may be null without the other being null.
         */
        private UserinfoBean userinfo;
        private UserinfoBean userinfo_friend;
        /**
         * These love_index values, and the bless_index group below, are all kept as String rather
         * than numbers. Nothing in this class parses them or checks their range, so any numeric
         * use has to parse them itself and handle null or non-numeric text.
         */
        private String love_index;
        private String love_index_text;
        private String love_index_rate;
        private String love_index_num;

        private String watch_days_text;//看见你的第                天
        private String bless_index_text;//提升了对方
        /**
         * bless_index_rate, bless_index_num and bless_index mirror the love_index trio field for
         * field. Each has its own getter and setter, and setting one never updates the others.
         */
        private String bless_index_rate;
        private String bless_index_num;
        private String bless_index;

        /**
         * ring, karma_stone, certificate_info, ring_box, love_lock and lovetree are object
         * references. Serializing a DataBean throws NotSerializableException if any non-null one
         * of them holds an instance whose class is not Serializable.
         */
        private RingInfoBean ring;
        private CertificateInfoBean certificate_info;
        /**
         * The list is kept by reference. The setter stores the caller's list and the getter
         * returns that same list, so edits made through either side are seen by both. A null list
         * stays null and is not replaced by an empty one.
         */
        private List<String> love_index_skip_gold;


        private RingBoxBean ring_box;
        private LoveLockBean love_lock;
        private LoveTreeBean lovetree;

        /**
         * Plain display strings with no fallback. A caller that shows them directly gets null for
         * any that were never set.
         */
        private String header_right_tag;
        private String gift_list_title;
        private String bottom_button_text;



        /**
         * medal_info and story_info are independent sections. Either may be null without affecting
         * the other or any other field.
         */
        private LoveMedalBean medal_info;
        private LoveStoryBean story_info;

        /**
         * This type comes from the chat model package, so changing its fields changes what a
         * serialized DataBean contains.
         */
        private KarmaStoneBean karma_stone;

        public String getEab_img_bg() {
            return eab_img_bg;
        }

        public String getEab_rose_l() {
            return eab_rose_l;
        }

        public String getEab_rose_r() {
            return eab_rose_r;
        }

        public LoveMedalBean getMedal_info() {
            return medal_info;
        }

        public LoveStoryBean getStory_info() {
            return story_info;
        }

        public void setMedal_info(LoveMedalBean medal_info) {
            this.medal_info = medal_info;
        }

        public void setStory_info(LoveStoryBean story_info) {
            this.story_info = story_info;
        }

        public RingInfoBean getRing() {
            return ring;
        }

        public void setRing(RingInfoBean ring) {
            this.ring = ring;
        }

        public RingBoxBean getRing_box() {
            return ring_box;
        }

        public LoveLockBean getLove_lock() {
            return love_lock;
        }

        public void setRing_box(RingBoxBean ring_box) {
            this.ring_box = ring_box;
        }

        public void setLove_lock(LoveLockBean love_lock) {
            this.love_lock = love_lock;
        }

        public void setEab_img_bg(String eab_img_bg) {
            this.eab_img_bg = eab_img_bg;
        }

        public void setEab_rose_l(String eab_rose_l) {
            this.eab_rose_l = eab_rose_l;
        }

        public void setEab_rose_r(String eab_rose_r) {
            this.eab_rose_r = eab_rose_r;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public UserinfoBean getUserinfo_friend() {
            return userinfo_friend;
        }

        public String getLove_index() {
            return love_index;
        }

        public String getLove_index_text() {
            return love_index_text;
        }

        public String getLove_index_rate() {
            return love_index_rate;
        }

        public String getLove_index_num() {
            return love_index_num;
        }

        public String getWatch_days_text() {
            return watch_days_text;
        }

        /**
         * Returns the stored list itself, not a copy, so clearing or sorting the result changes
         * the data held here.
         */
        public List<String> getLove_index_skip_gold() {
            return love_index_skip_gold;
        }

        public String getBless_index_text() {
            return bless_index_text;
        }

        public String getBless_index_rate() {
            return bless_index_rate;
        }

        public String getBless_index_num() {
            return bless_index_num;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public void setUserinfo_friend(UserinfoBean userinfo_friend) {
            this.userinfo_friend = userinfo_friend;
        }

        public void setLove_index(String love_index) {
            this.love_index = love_index;
        }

        public void setLove_index_text(String love_index_text) {
            this.love_index_text = love_index_text;
        }

        public void setLove_index_rate(String love_index_rate) {
            this.love_index_rate = love_index_rate;
        }

        public void setLove_index_num(String love_index_num) {
            this.love_index_num = love_index_num;
        }

        public void setWatch_days_text(String watch_days_text) {
            this.watch_days_text = watch_days_text;
        }

        public void setLove_index_skip_gold(List<String> love_index_skip_gold) {
            this.love_index_skip_gold = love_index_skip_gold;
        }

        public void setBless_index_text(String bless_index_text) {
            this.bless_index_text = bless_index_text;
        }

        public void setBless_index_rate(String bless_index_rate) {
            this.bless_index_rate = bless_index_rate;
        }

        public void setBless_index_num(String bless_index_num) {
            this.bless_index_num = bless_index_num;
        }

        public String getBless_index() {
            return bless_index;
        }

        public void setBless_index(String bless_index) {
            this.bless_index = bless_index;
        }

        public CertificateInfoBean getCertificate_info() {
            return certificate_info;
        }

        public void setCertificate_info(CertificateInfoBean certificate_info) {
            this.certificate_info = certificate_info;
        }

        public KarmaStoneBean getKarma_stone() {
            return karma_stone;
        }

        public void setKarma_stone(KarmaStoneBean karma_stone) {
            this.karma_stone = karma_stone;
        }


        public LoveTreeBean getLovetree() {
            return lovetree;
        }

        public void setLovetree(LoveTreeBean lovetree) {
            this.lovetree = lovetree;
        }


        public String getHeader_right_tag() {
            return header_right_tag;
        }

        public void setHeader_right_tag(String header_right_tag) {
            this.header_right_tag = header_right_tag;
        }



        public String getGift_list_title() {
            return gift_list_title;
        }

        public void setGift_list_title(String gift_list_title) {
            this.gift_list_title = gift_list_title;
        }


        public String getBottom_button_text() {
            return bottom_button_text;
        }

        public void setBottom_button_text(String bottom_button_text) {
            this.bottom_button_text = bottom_button_text;
        }


    }


    /**
     * Per-user record, used for both userinfo and userinfo_friend. Because it is static, it holds
     * no reference to an enclosing LoveHomeBean and can be created and serialized on its own.
     */
    public static class UserinfoBean implements Serializable{

        private String avatar;
        private String nickname;
        private String tag;

        /**
         * userid is text, so two records refer to the same user only if the strings compare equal
         * with equals; == would compare object identity instead.
         */
        private String userid;
        /**
         * Two separate frame values are kept side by side. This class neither chooses between them
         * nor requires either one, so a reader must decide what to do when both or neither are
         * set.
         */
        private String avatar_frame_image;

        private String avatar_frame_image_anim;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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
    }

    /**
     * Section that pairs its own strings with a nested CertificateDialogBean. The dialog is a
     * separate object, so a certificate section can be present while its dialog is null.
     */
    public static class CertificateInfoBean implements Serializable{

        private String click_tag;
        private String img;
        private String img_svga;
        /**
         * Reached as data.getCertificate_info().getDialog(); each step in that chain can return
         * null, and each has to be checked before the next call.
         */
        private CertificateDialogBean dialog;

        public String getClick_tag() {
            return click_tag;
        }

        public void setClick_tag(String click_tag) {
            this.click_tag = click_tag;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg_svga() {
            return img_svga;
        }

        public void setImg_svga(String img_svga) {
            this.img_svga = img_svga;
        }

        public CertificateDialogBean getDialog() {
            return dialog;
        }

        public void setDialog(CertificateDialogBean dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Flat holder of nine strings for the certificate dialog. No field depends on another, and
     * nothing is required.
     */
    public static class CertificateDialogBean implements Serializable{

        private String scene_name;
        private String left_lable;
        private String right_lable;
        private String bg_img;
        private String cert_img;
        private String cert_img_pop;
        /**
         * button_text and button_tag appear together here and in the tree dialog, medal, story and
         * lock holders, always as separate strings. No holder ties them together, so setting one
         * leaves the other unchanged and possibly null.
         */
        private String button_text;
        private String cert_svga;
        private String button_tag;

        public String getScene_name() {
            return scene_name;
        }

        public void setScene_name(String scene_name) {
            this.scene_name = scene_name;
        }

        public String getLeft_lable() {
            return left_lable;
        }

        public void setLeft_lable(String left_lable) {
            this.left_lable = left_lable;
        }

        public String getRight_lable() {
            return right_lable;
        }

        public void setRight_lable(String right_lable) {
            this.right_lable = right_lable;
        }

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public String getCert_img() {
            return cert_img;
        }

        public void setCert_img(String cert_img) {
            this.cert_img = cert_img;
        }

        public String getCert_img_pop() {
            return cert_img_pop;
        }

        public void setCert_img_pop(String cert_img_pop) {
            this.cert_img_pop = cert_img_pop;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getCert_svga() {
            return cert_svga;
        }

        public void setCert_svga(String cert_svga) {
            this.cert_svga = cert_svga;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }
    }

    /**
     * Same arrangement as CertificateInfoBean, a few strings plus a nested dialog, but with its
     * own LoveTreeDialogBean type, so a certificate dialog cannot be stored here by mistake.
     */
    public static class LoveTreeBean implements Serializable{

        private String img;
        private String svga_img;
        /**
         * Unlike the dialog holders, this section has a single tag and no button_text field.
         */
        private String tag;
        private LoveTreeDialogBean dialog;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSvga_img() {
            return svga_img;
        }

        public void setSvga_img(String svga_img) {
            this.svga_img = svga_img;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public LoveTreeDialogBean getDialog() {
            return dialog;
        }

        public void setDialog(LoveTreeDialogBean dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Dialog strings for the tree section. Like the other holders, every field starts as null and
     * is returned exactly as it was set.
     */
    public static class LoveTreeDialogBean implements Serializable{
        private String level_desc;
        private String tree_svga;
        private String button_text;
        private String button_tag;
        private String tree_img;

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }

        public String getTree_svga() {
            return tree_svga;
        }

        public void setTree_svga(String tree_svga) {
            this.tree_svga = tree_svga;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public String getTree_img() {
            return tree_img;
        }

        public void setTree_img(String tree_img) {
            this.tree_img = tree_img;
        }
    }


    /**
     * Heading strings plus a list of LoveMedalItemBean entries. The list reference is stored and
     * returned as given, so it may be null, empty or shared with whoever set it, and its order is
     * whatever the supplier used.
     */
    public static class LoveMedalBean implements Serializable{
        private String top_icon;
        private String top_title;
        private List<LoveMedalItemBean> list;
        private String button_text;
        private String button_tag;

        public String getTop_icon() {
            return top_icon;
        }

        public void setTop_icon(String top_icon) {
            this.top_icon = top_icon;
        }

        public String getTop_title() {
            return top_title;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        public List<LoveMedalItemBean> getList() {
            return list;
        }

        public void setList(List<LoveMedalItemBean> list) {
            this.list = list;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }
    }

    /**
     * Unlike the medal and lock sections, this one has no list. It holds one title and content
     * pair plus heading and button strings.
     */
    public static class LoveStoryBean implements Serializable{
        private String top_icon;
        private String top_title;
        private String top_img;
        private String title;
        private String content;

        private String button_tag;
        private String button_text;

        public String getTop_icon() {
            return top_icon;
        }

        public void setTop_icon(String top_icon) {
            this.top_icon = top_icon;
        }

        public String getTop_title() {
            return top_title;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        public String getTop_img() {
            return top_img;
        }

        public void setTop_img(String top_img) {
            this.top_img = top_img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }
    }

    /**
     * One entry of LoveMedalBean.list. Entries carry no id or index field, so their position in
     * the list is the only order they have.
     */
    public static class LoveMedalItemBean implements Serializable{
        private String img;
        private String name;
        private String desc;
        private String charm_desc;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCharm_desc() {
            return charm_desc;
        }

        public void setCharm_desc(String charm_desc) {
            this.charm_desc = charm_desc;
        }
    }

    /**
     * Same heading, list and button layout as LoveMedalBean, plus a DialogButton from the chat
     * entity package. Serializing this section needs that DialogButton object to be serializable
     * whenever it is set.
     */
    public static class LoveLockBean implements Serializable{
        private String top_icon;
        private String top_title;
        private List<LoveLockItemBean> list;
        private String button_text;
        private String button_tag;
        /**
         * Typed as DialogButton, not as a dialog holder from this file, so it follows that class's
         * fields rather than the certificate or tree dialog shape.
         */
        private DialogButton dialog;

        public String getTop_icon() {
            return top_icon;
        }

        public void setTop_icon(String top_icon) {
            this.top_icon = top_icon;
        }

        public String getTop_title() {
            return top_title;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        public List<LoveLockItemBean> getList() {
            return list;
        }

        public void setList(List<LoveLockItemBean> list) {
            this.list = list;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public DialogButton getDialog() {
            return dialog;
        }

        public void setDialog(DialogButton dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * One entry of LoveLockBean.list, holding six strings. None of them is required, and each
     * getter returns null for any field that was never set.
     */
    public static class LoveLockItemBean implements Serializable{

        /**
         * location_img_pop and location_img_light are two independent values for the same entry.
         * Setting one never fills in the other, so readers needing both must check both for null.
         */
        private String location_img_pop;
        private String location_img_light;
        private String location_name;
        private String lock_img;
        private String bottom_desc;
        private String bg_img;

        public String getLocation_img_pop() {
            return location_img_pop;
        }

        public void setLocation_img_pop(String location_img_pop) {
            this.location_img_pop = location_img_pop;
        }

        public String getLocation_img_light() {
            return location_img_light;
        }

        public void setLocation_img_light(String location_img_light) {
            this.location_img_light = location_img_light;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public String getLock_img() {
            return lock_img;
        }

        public void setLock_img(String lock_img) {
            this.lock_img = lock_img;
        }

        public String getBottom_desc() {
            return bottom_desc;
        }

        public void setBottom_desc(String bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }
    }

}
