package com.obdario.discover.model.bean;

import com.obdario.chat.data.bean.ChatSquareListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页配置: the discover tab's menu groups (data.menu_list, one DiscoverDataBean an entry), the
 * top-level switches copied onto the entries, and the ranks refresh tag.
 */
public class DiscoverBean implements Serializable {

    private int refresh;
    private DataBean data;

    public int getRefresh() {
        return refresh;
    }

    public DataBean getData() {
        return data;
    }

    /** 发现页数据 */
    public static class DataBean implements Serializable {

        private List<List<DiscoverDataBean>> menu_list;
        private List<String> show_icon_list;
        private List<String> mix_tag_list;
        private List<ChatSquareListBean.RoomListBean> official_square_list;
        private int polling_time;
        private String show_title;
        private String show_tv_wall;
        private String show_ad_banner;
        private String show_lovestory_list;
        private String love_story_image;
        private String love_story_icon;
        private String star_wish_location;
        private String hongbao_icon;
        private String icon_discover;
        private String text_discover;
        private String red_packet_icon;
        private String push_to_list;
        private String show_my_family;
        private String show_family_airdrop_icon;
        private String show_square_airdrop_icon;
        private String show_audio_room_airdrop;
        private String show_audio_room_airdrop_icon;
        private String show_audio_room_redpacket;
        private String show_audio_room_redpacket_icon;
        private String show_chat_room_airdrop;
        private String show_chat_room_airdrop_icon;
        private String show_chat_room_redpacket;
        private String show_chat_room_redpacket_icon;
        private String show_live_room_airdrop;
        private String show_live_room_airdrop_icon;
        private String show_live_room_redpacket;
        private String show_live_room_redpacket_icon;

        public List<List<DiscoverDataBean>> getMenu_list() {
            return menu_list;
        }

        public List<String> getShow_icon_list() {
            return show_icon_list;
        }

        public List<String> getMix_tag_list() {
            return mix_tag_list;
        }

        public List<ChatSquareListBean.RoomListBean> getOfficial_square_list() {
            return official_square_list;
        }

        public int getPolling_time() {
            return polling_time;
        }

        public String getShow_title() {
            return show_title;
        }

        public String getShow_tv_wall() {
            return show_tv_wall;
        }

        public String getShow_ad_banner() {
            return show_ad_banner;
        }

        public String getShow_lovestory_list() {
            return show_lovestory_list;
        }

        public String getLove_story_image() {
            return love_story_image;
        }

        public String getLove_story_icon() {
            return love_story_icon;
        }

        public String getStar_wish_location() {
            return star_wish_location;
        }

        public String getHongbao_icon() {
            return hongbao_icon;
        }

        public String getIcon_discover() {
            return icon_discover;
        }

        public String getText_discover() {
            return text_discover;
        }

        public String getRed_packet_icon() {
            return red_packet_icon;
        }

        public String getPush_to_list() {
            return push_to_list;
        }

        public String getShow_my_family() {
            return show_my_family;
        }

        public String getShow_family_airdrop_icon() {
            return show_family_airdrop_icon;
        }

        public String getShow_square_airdrop_icon() {
            return show_square_airdrop_icon;
        }

        public String getShow_audio_room_airdrop() {
            return show_audio_room_airdrop;
        }

        public String getShow_audio_room_airdrop_icon() {
            return show_audio_room_airdrop_icon;
        }

        public String getShow_audio_room_redpacket() {
            return show_audio_room_redpacket;
        }

        public String getShow_audio_room_redpacket_icon() {
            return show_audio_room_redpacket_icon;
        }

        public String getShow_chat_room_airdrop() {
            return show_chat_room_airdrop;
        }

        public String getShow_chat_room_airdrop_icon() {
            return show_chat_room_airdrop_icon;
        }

        public String getShow_chat_room_redpacket() {
            return show_chat_room_redpacket;
        }

        public String getShow_chat_room_redpacket_icon() {
            return show_chat_room_redpacket_icon;
        }

        public String getShow_live_room_airdrop() {
            return show_live_room_airdrop;
        }

        public String getShow_live_room_airdrop_icon() {
            return show_live_room_airdrop_icon;
        }

        public String getShow_live_room_redpacket() {
            return show_live_room_redpacket;
        }

        public String getShow_live_room_redpacket_icon() {
            return show_live_room_redpacket_icon;
        }
    }

    /** 发现页菜单项: one menu entry; matching and lastItem are set on the client. */
    public static class DiscoverDataBean implements Serializable {

        private String type;
        private String tag;
        private String text;
        private String subtext;
        private String icon;
        private String icon_new;
        private String subicon;
        private String flag;
        private String load_image_type;
        private List<String> avatar_list;
        private String push_to_list;
        private String red_packet_icon;
        private String red_packet_tag;
        private String airdrop_tag;
        private String airdrop_colours_icon;
        private String show_airdrop;
        private String show_airdrop_icon;
        private String show_redpacket;
        private String show_redpacket_icon;
        private String show_square_airdrop_icon;
        private String show_my_family;
        private String show_family_airdrop_icon;
        private String show_dating;
        private String show_dating_text;
        private String show_dating_text_anim;
        private String show_dating_circle_anim;
        private transient boolean matching;
        private transient boolean lastItem;

        public String getType() {
            return type;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public String getSubtext() {
            return subtext;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_new() {
            return icon_new;
        }

        public String getSubicon() {
            return subicon;
        }

        public String getFlag() {
            return flag;
        }

        public String getLoad_image_type() {
            return load_image_type;
        }

        public List<String> getAvatar_list() {
            return avatar_list;
        }

        public String getPush_to_list() {
            return push_to_list;
        }

        public void setPush_to_list(String push_to_list) {
            this.push_to_list = push_to_list;
        }

        public String getRed_packet_icon() {
            return red_packet_icon;
        }

        public void setRed_packet_icon(String red_packet_icon) {
            this.red_packet_icon = red_packet_icon;
        }

        public String getRed_packet_tag() {
            return red_packet_tag;
        }

        public void setRed_packet_tag(String red_packet_tag) {
            this.red_packet_tag = red_packet_tag;
        }

        public String getAirdrop_tag() {
            return airdrop_tag;
        }

        public void setAirdrop_tag(String airdrop_tag) {
            this.airdrop_tag = airdrop_tag;
        }

        public String getAirdrop_colours_icon() {
            return airdrop_colours_icon;
        }

        public void setAirdrop_colours_icon(String airdrop_colours_icon) {
            this.airdrop_colours_icon = airdrop_colours_icon;
        }

        public String getShow_airdrop() {
            return show_airdrop;
        }

        public void setShow_airdrop(String show_airdrop) {
            this.show_airdrop = show_airdrop;
        }

        public String getShow_airdrop_icon() {
            return show_airdrop_icon;
        }

        public void setShow_airdrop_icon(String show_airdrop_icon) {
            this.show_airdrop_icon = show_airdrop_icon;
        }

        public String getShow_redpacket() {
            return show_redpacket;
        }

        public void setShow_redpacket(String show_redpacket) {
            this.show_redpacket = show_redpacket;
        }

        public String getShow_redpacket_icon() {
            return show_redpacket_icon;
        }

        public void setShow_redpacket_icon(String show_redpacket_icon) {
            this.show_redpacket_icon = show_redpacket_icon;
        }

        public String getShow_square_airdrop_icon() {
            return show_square_airdrop_icon;
        }

        public void setShow_square_airdrop_icon(String show_square_airdrop_icon) {
            this.show_square_airdrop_icon = show_square_airdrop_icon;
        }

        public String getShow_my_family() {
            return show_my_family;
        }

        public void setShow_my_family(String show_my_family) {
            this.show_my_family = show_my_family;
        }

        public String getShow_family_airdrop_icon() {
            return show_family_airdrop_icon;
        }

        public void setShow_family_airdrop_icon(String show_family_airdrop_icon) {
            this.show_family_airdrop_icon = show_family_airdrop_icon;
        }

        public String getShow_dating() {
            return show_dating;
        }

        public String getShow_dating_text() {
            return show_dating_text;
        }

        public String getShow_dating_text_anim() {
            return show_dating_text_anim;
        }

        public String getShow_dating_circle_anim() {
            return show_dating_circle_anim;
        }

        public boolean isMatching() {
            return matching;
        }

        public void setMatching(boolean matching) {
            this.matching = matching;
        }

        public boolean isLastItem() {
            return lastItem;
        }

        public void setLastItem(boolean lastItem) {
            this.lastItem = lastItem;
        }
    }
}
