package com.obdario.control.gif;

/**
 * 聊天功能菜单项：图标、名称、id 与是否显示角标
 */
public class MediaMenuItem {
	public int iconResId;
	public String label;
	public int id;
	public boolean showBadge;

	public MediaMenuItem(int iconResId, String label, int id, boolean showBadge) {
		this.iconResId = iconResId;
		this.label = label;
		this.id = id;
		this.showBadge = showBadge;
	}
}
