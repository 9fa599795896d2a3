/*
 * Holds the gift-interaction settings for several screens as one plain bean: switches, timings,
 * text, animation references, gift lists, a send dialog and four panel item configs. Every value
 * is stored exactly as set and returned unchanged, with no parsing, defaults or checks, so an
 * absent value reads as null. Flags and timings are kept as strings, so the code that reads them
 * decides how to parse them. The class is Serializable, so everything it references must be
 * serializable too for an instance to be written out.
 */
package com.obdario.common.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and stored instances of the old shape then fail to deserialize.
 */
public class InteractGiftConfig implements Serializable{
	/**
	 * Enable switches are strings, not booleans, so the reader compares against whatever text
	 * values the source sends; a missing switch is null, not false.
	 */
	private String     dating_home_gift_enable; //相亲首页是否启用礼物交互
	/**
	 * The three gift lists (dating home, home and yx home) are separate fields; nothing here
	 * merges them or falls back from one to another.
	 */
	private List<Gift> dating_home_gift_list;   //相亲首页礼物交互展示的礼物列表
	/**
	 * display_time and yx_display_time are two independent strings; no unit or numeric form is
	 * enforced here, so a caller must parse and range-check them.
	 */
	private String     display_time;            //横幅展示时间
	private String     gift_number_toast;       //礼物数量提示文案
	private String     home_gift_hide_config;   //礼物交互隐藏配置
	private String     home_gift_hide_svga;     //礼物交互礼物隐藏的SVGA动画
	private List<Gift> home_gift_list;          //首页礼物交互礼物列表
	private String     home_gift_match_enable;  //匹配页面是否启用礼物交互
	/**
	 * Also a string; a non-numeric value shows up only when a caller parses it.
	 */
	private String     home_gift_scroll_delay;  //礼物列表滚动延时
	private DialogButton home_gift_send_dialog; //首页送礼弹窗配置
	private String home_gift_svga;              //礼物交互礼物入场的SVGA动画
	private String home_gift_tips_text;         //提示文案
	private String home_gift_video_enable;      //视频首页是否启用礼物交互
	private String live_interact_tab_name;      //直播间礼物交互面板tab的名字
	private String live_interact_tab_type ;     //直播间礼物交互面板tab类型
	private String live_new_icon;               //直播间新功能标记icon
	private String show_num_tab;                //数量tab
	private String video_enable;                //视频是否启用礼物交互
	/**
	 * The four panel configs share the VideoGiftItemBean type, and each may be null independently
	 * of the others.
	 */
	private VideoGiftItemBean video_game;       //礼物交互面板-趣味玩法配置
	private VideoGiftItemBean video_gift;       //礼物交互面板-礼物配置
	private VideoGiftItemBean video_hold_call;  //礼物交互面板-按住通话配置
	private String video_interact_tab_name;     //视频界面礼物交互tab展示的名字
	private String video_interact_tab_type;     //视频界面礼物交互tab类型
	private VideoGiftItemBean video_setting;    //礼物交互面板-功能配置
	private String yx_display_time;             //云信展示时间
	private List<Gift> yx_home_gift_list;       //首页礼物交互云信礼物列表

	/**
	 * Getter and setter names mirror the snake_case field names, so bean-style property lookup
	 * sees properties named like dating_home_gift_enable.
	 */
	public String getDating_home_gift_enable() {
		return dating_home_gift_enable;
	}

	public void setDating_home_gift_enable(String dating_home_gift_enable) {
		this.dating_home_gift_enable = dating_home_gift_enable;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this config.
	 */
	public List<Gift> getDating_home_gift_list() {
		return dating_home_gift_list;
	}

	/**
	 * Keeps the caller's list reference as is; later changes to that list by the caller show
	 * through the getter.
	 */
	public void setDating_home_gift_list(List<Gift> dating_home_gift_list) {
		this.dating_home_gift_list = dating_home_gift_list;
	}

	public String getDisplay_time() {
		return display_time;
	}

	public void setDisplay_time(String display_time) {
		this.display_time = display_time;
	}

	public String getGift_number_toast() {
		return gift_number_toast;
	}

	public void setGift_number_toast(String gift_number_toast) {
		this.gift_number_toast = gift_number_toast;
	}

	public String getHome_gift_hide_config() {
		return home_gift_hide_config;
	}

	public void setHome_gift_hide_config(String home_gift_hide_config) {
		this.home_gift_hide_config = home_gift_hide_config;
	}

	public String getHome_gift_hide_svga() {
		return home_gift_hide_svga;
	}

	public void setHome_gift_hide_svga(String home_gift_hide_svga) {
		this.home_gift_hide_svga = home_gift_hide_svga;
	}

	public List<Gift> getHome_gift_list() {
		return home_gift_list;
	}

	/**
	 * Passing null clears the list; nothing substitutes an empty list.
	 */
	public void setHome_gift_list(List<Gift> home_gift_list) {
		this.home_gift_list = home_gift_list;
	}

	public String getHome_gift_match_enable() {
		return home_gift_match_enable;
	}

	public void setHome_gift_match_enable(String home_gift_match_enable) {
		this.home_gift_match_enable = home_gift_match_enable;
	}

	public String getHome_gift_scroll_delay() {
		return home_gift_scroll_delay;
	}

	public void setHome_gift_scroll_delay(String home_gift_scroll_delay) {
		this.home_gift_scroll_delay = home_gift_scroll_delay;
	}

	/**
	 * Returns the dialog object itself, so edits through it change the shared config.
	 */
	public DialogButton getHome_gift_send_dialog() {
		return home_gift_send_dialog;
	}

	public void setHome_gift_send_dialog(DialogButton home_gift_send_dialog) {
		this.home_gift_send_dialog = home_gift_send_dialog;
	}

	public String getHome_gift_svga() {
		return home_gift_svga;
	}

	public void setHome_gift_svga(String home_gift_svga) {
		this.home_gift_svga = home_gift_svga;
	}

	public String getHome_gift_tips_text() {
		return home_gift_tips_text;
	}

	public void setHome_gift_tips_text(String home_gift_tips_text) {
		this.home_gift_tips_text = home_gift_tips_text;
	}

	public String getHome_gift_video_enable() {
		return home_gift_video_enable;
	}

	public void setHome_gift_video_enable(String home_gift_video_enable) {
		this.home_gift_video_enable = home_gift_video_enable;
	}

	public String getLive_interact_tab_name() {
		return live_interact_tab_name;
	}

	public void setLive_interact_tab_name(String live_interact_tab_name) {
		this.live_interact_tab_name = live_interact_tab_name;
	}

	public String getLive_interact_tab_type() {
		return live_interact_tab_type;
	}

	public void setLive_interact_tab_type(String live_interact_tab_type) {
		this.live_interact_tab_type = live_interact_tab_type;
	}

	public String getLive_new_icon() {
		return live_new_icon;
	}

	public void setLive_new_icon(String live_new_icon) {
		this.live_new_icon = live_new_icon;
	}

	public String getShow_num_tab() {
		return show_num_tab;
	}

	public void setShow_num_tab(String show_num_tab) {
		this.show_num_tab = show_num_tab;
	}

	public String getVideo_enable() {
		return video_enable;
	}

	public void setVideo_enable(String video_enable) {
		this.video_enable = video_enable;
	}

	public VideoGiftItemBean getVideo_game() {
		return video_game;
	}

	public void setVideo_game(VideoGiftItemBean video_game) {
		this.video_game = video_game;
	}

	public VideoGiftItemBean getVideo_gift() {
		return video_gift;
	}

	public void setVideo_gift(VideoGiftItemBean video_gift) {
		this.video_gift = video_gift;
	}

	public VideoGiftItemBean getVideo_hold_call() {
		return video_hold_call;
	}

	public void setVideo_hold_call(VideoGiftItemBean video_hold_call) {
		this.video_hold_call = video_hold_call;
	}

	public String getVideo_interact_tab_name() {
		return video_interact_tab_name;
	}

	public void setVideo_interact_tab_name(String video_interact_tab_name) {
		this.video_interact_tab_name = video_interact_tab_name;
	}

	public String getVideo_interact_tab_type() {
		return video_interact_tab_type;
	}

	public void setVideo_interact_tab_type(String video_interact_tab_type) {
		this.video_interact_tab_type = video_interact_tab_type;
	}

	public VideoGiftItemBean getVideo_setting() {
		return video_setting;
	}

	public void setVideo_setting(VideoGiftItemBean video_setting) {
		this.video_setting = video_setting;
	}

	public String getYx_display_time() {
		return yx_display_time;
	}

	public void setYx_display_time(String yx_display_time) {
		this.yx_display_time = yx_display_time;
	}

	/**
	 * Same reference behaviour as the other gift lists: no copy is made on get or set.
	 */
	public List<Gift> getYx_home_gift_list() {
		return yx_home_gift_list;
	}

	public void setYx_home_gift_list(List<Gift> yx_home_gift_list) {
		this.yx_home_gift_list = yx_home_gift_list;
	}

}
