/*
 * Serializable holder for a font-setting configuration: a title, a CommonDialogButton and two
 * lists, one of FontSettingInfo and one of FontSettingSize. Each field has a plain getter and
 * setter with no checks, so each value is stored and returned exactly as given and stays null
 * until set.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

public class FontSetting implements Serializable{
	/**
	 * enable and version_enable are held as strings rather than booleans, so callers parse or
	 * compare them.
	 */
	private String enable;
	private String version_enable;
	private String title;
	private CommonDialogButton dialog;
	/**
	 * The lists are kept in the order the setter receives them, with no sorting or de-duplication.
	 */
	private List<FontSettingInfo> info_list;
	private List<FontSettingSize> size_list;


	public CommonDialogButton getDialog() {
		return dialog;
	}

	public String getEnable() {
		return enable;
	}

	public List<FontSettingInfo> getInfo_list() {
		return info_list;
	}

	public List<FontSettingSize> getSize_list() {
		return size_list;
	}

	public String getTitle() {
		return title;
	}

	public String getVersion_enable() {
		return version_enable;
	}

	public void setDialog(CommonDialogButton dialog) {
		this.dialog = dialog;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setInfo_list(List<FontSettingInfo> info_list) {
		this.info_list = info_list;
	}

	public void setSize_list(List<FontSettingSize> size_list) {
		this.size_list = size_list;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersion_enable(String version_enable) {
		this.version_enable = version_enable;
	}
}
