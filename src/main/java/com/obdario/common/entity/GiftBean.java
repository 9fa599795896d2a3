/*
 * Gift panel response extending BaseBean. It holds the gift list in data, an md5 string, a time
 * value, a window type, a red-packet flag with its info, and a banner. Both nested classes are
 * static, so they can be created without an enclosing GiftBean. PacketInfoBean declares no
 * members, so packet_info carries no readable fields of its own.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.Gift;

import java.util.List;

public class GiftBean extends BaseBean {
    public String  md5;
    public String show_hongbao;
    public PacketInfoBean packet_info;
    /**
     * This is a primitive int, so an absent value reads as 0 rather than null.
     */
    public int time ;
    public String window_type;
    public BannerBean banner;
    /**
     * The getter and setter pass this list reference through without copying it, so the caller and
     * this bean share one list.
     */
    public List<Gift> data;

    public BannerBean getBanner() {
        return banner;
    }

    public List<Gift> getData() {
        return data;
    }

    public String getMd5() {
        return md5;
    }

    public PacketInfoBean getPacket_info() {
        return packet_info;
    }

    public String getShow_hongbao() {
        return show_hongbao;
    }

    public int getTime() {
        return time;
    }

    public String getWindow_type() {
        return window_type;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public void setData(List<Gift> data) {
        this.data = data;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPacket_info(PacketInfoBean packet_info) {
        this.packet_info = packet_info;
    }

    public void setShow_hongbao(String show_hongbao) {
        this.show_hongbao = show_hongbao;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setWindow_type(String window_type) {
        this.window_type = window_type;
    }

    /** 礼物面板的 banner：图片与点击后的跳转标签 */
    public static class BannerBean implements java.io.Serializable {
        /**
         * BannerBean has getters only, so image and tag are filled by writing these public fields.
         */
        public String image;
        public String tag;

        public String getImage() {
            return image;
        }

        public String getTag() {
            return tag;
        }
    }

    /** 礼物面板的红包信息（接口的 packet_info；其成员尚无调用） */
    public static class PacketInfoBean implements java.io.Serializable {
    }
}
