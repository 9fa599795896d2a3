/*
 * Carries the data for one screen as mutable properties: display strings, flags and toast texts
 * kept as Strings, two UserInfo objects, a popup object, a measure result object, a list of hour
 * choices and an int counter. Three nested types shape the hour options and a popup with buttons.
 * HourListBean pairs a key with a value and hands the value to a picker, ButtonBean pairs a text
 * with a tag, and NohourPopupBean groups a title, a subtitle and a list of ButtonBean. No method
 * validates or derives anything: each getter returns the field as last set, or null (0 for the
 * counter) if it was never set.
 */
package com.obdario.me.model.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class FitDegreeIndexBean implements Serializable{

	private FitDegreePopupData pop;
	private String guwen_static_img;
	private String guwen_svga;
	private String button_text;

	private String button_text_sub;
	private String button_tag;

	/**
	 * userinfo and myinfo are separate references of the same type; nothing here links them or
	 * keeps them in step.
	 */
	private UserInfo userinfo;

	private FitDegreeMeasureBean best_result_data;
	private String price;
	/**
	 * The two birthday strings are set independently, and the class never derives one from the
	 * other.
	 */
	private String my_birthday;
	private String my_birthday_orignal;
	/**
	 * my_hour and my_hour_key are not checked against the entries of hour_list, so they may name a
	 * value that is not among the listed choices.
	 */
	private String my_hour;
	private String my_hour_key;
	private String my_real_verify;
	/**
	 * These show/click flags are Strings rather than booleans, so readers compare text; the class
	 * itself does no parsing.
	 */
	private String hour_show_arrow;
	private String hour_click;
	private String hour_toast_text;
	private String birthday_show_arrow;
	private String birthday_click;
	private String birthday_toast_text;
	private String nohour_toast;

	private UserInfo myinfo;
	private List<HourListBean> hour_list;
	private String image_title;
	private NohourPopupBean nohour_popup;
	private String birthday_is_chinese;
	private String best_match_style;
	/**
	 * A primitive int, so it reads as 0 until set, unlike the String and object fields, which read
	 * as null.
	 */
	private int nohour_dialog_num;

	public static class ButtonBean implements Serializable{
		private String text;
		private String tag;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}

	/**
	 * Implementing IPickerViewData lets a list of these go straight into a pickerview picker. The
	 * picker shows the text from getPickerViewText, which is val, while key stays on the chosen
	 * item for the caller to read back.
	 */
	public static class HourListBean implements IPickerViewData,Serializable{
		private String key;
		private String val;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setVal(String val) {
			this.val = val;
		}

		public String getVal() {
			return val;
		}

		@Override
		public String getPickerViewText() {
			return val;
		}
	}

	public static class NohourPopupBean implements Serializable{
		private String title;
		private String title_sub;
		/**
		 * The button list may be null or of any length; nothing here enforces a count of buttons.
		 */
		private List<ButtonBean> button;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle_sub() {
			return title_sub;
		}

		public void setTitle_sub(String title_sub) {
			this.title_sub = title_sub;
		}

		public List<ButtonBean> getButton() {
			return button;
		}

		public void setButton(List<ButtonBean> button) {
			this.button = button;
		}

	}

	public FitDegreePopupData getPop() {
		return pop;
	}

	public void setPop(FitDegreePopupData pop) {
		this.pop = pop;
	}

	public String getGuwen_static_img() {
		return guwen_static_img;
	}

	public void setGuwen_static_img(String guwen_static_img) {
		this.guwen_static_img = guwen_static_img;
	}

	public String getGuwen_svga() {
		return guwen_svga;
	}

	public void setGuwen_svga(String guwen_svga) {
		this.guwen_svga = guwen_svga;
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

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public FitDegreeMeasureBean getBest_result_data() {
		return best_result_data;
	}

	public void setBest_result_data(FitDegreeMeasureBean best_result_data) {
		this.best_result_data = best_result_data;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMy_birthday() {
		return my_birthday;
	}

	public void setMy_birthday(String my_birthday) {
		this.my_birthday = my_birthday;
	}

	public String getMy_birthday_orignal() {
		return my_birthday_orignal;
	}

	public void setMy_birthday_orignal(String my_birthday_orignal) {
		this.my_birthday_orignal = my_birthday_orignal;
	}

	public String getMy_hour() {
		return my_hour;
	}

	public void setMy_hour(String my_hour) {
		this.my_hour = my_hour;
	}

	public String getMy_hour_key() {
		return my_hour_key;
	}

	public void setMy_hour_key(String my_hour_key) {
		this.my_hour_key = my_hour_key;
	}

	public String getMy_real_verify() {
		return my_real_verify;
	}

	public void setMy_real_verify(String my_real_verify) {
		this.my_real_verify = my_real_verify;
	}

	public String getHour_show_arrow() {
		return hour_show_arrow;
	}

	public void setHour_show_arrow(String hour_show_arrow) {
		this.hour_show_arrow = hour_show_arrow;
	}

	public String getHour_click() {
		return hour_click;
	}

	public void setHour_click(String hour_click) {
		this.hour_click = hour_click;
	}

	public String getHour_toast_text() {
		return hour_toast_text;
	}

	public void setHour_toast_text(String hour_toast_text) {
		this.hour_toast_text = hour_toast_text;
	}

	public String getBirthday_show_arrow() {
		return birthday_show_arrow;
	}

	public void setBirthday_show_arrow(String birthday_show_arrow) {
		this.birthday_show_arrow = birthday_show_arrow;
	}

	public String getBirthday_click() {
		return birthday_click;
	}

	public void setBirthday_click(String birthday_click) {
		this.birthday_click = birthday_click;
	}

	public String getBirthday_toast_text() {
		return birthday_toast_text;
	}

	public void setBirthday_toast_text(String birthday_toast_text) {
		this.birthday_toast_text = birthday_toast_text;
	}

	public String getNohour_toast() {
		return nohour_toast;
	}

	public void setNohour_toast(String nohour_toast) {
		this.nohour_toast = nohour_toast;
	}

	public UserInfo getMyinfo() {
		return myinfo;
	}

	public void setMyinfo(UserInfo myinfo) {
		this.myinfo = myinfo;
	}

	public List<HourListBean> getHour_list() {
		return hour_list;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list are visible through
	 * getHour_list.
	 */
	public void setHour_list(List<HourListBean> hour_list) {
		this.hour_list = hour_list;
	}
	public String getButton_text_sub() {
		return button_text_sub;
	}

	public void setButton_text_sub(String button_text_sub) {
		this.button_text_sub = button_text_sub;
	}

	public NohourPopupBean getNohour_popup() {
		return nohour_popup;
	}

	public void setNohour_popup(NohourPopupBean nohour_popup) {
		this.nohour_popup = nohour_popup;
	}

	public void setImage_title(String image_title) {
		this.image_title = image_title;
	}

	public String getImage_title() {
		return image_title;
	}

	public String getBirthday_is_chinese() {
		return birthday_is_chinese;
	}

	public void setBirthday_is_chinese(String birthday_is_chinese) {
		this.birthday_is_chinese = birthday_is_chinese;
	}

	public String getBest_match_style() {
		return best_match_style;
	}

	public void setBest_match_style(String best_match_style) {
		this.best_match_style = best_match_style;
	}

	public int getNohour_dialog_num() {
		return nohour_dialog_num;
	}

	/**
	 * Accepts any int, including negative values; no range is enforced here.
	 */
	public void setNohour_dialog_num(int nohour_dialog_num) {
		this.nohour_dialog_num = nohour_dialog_num;
	}
}
