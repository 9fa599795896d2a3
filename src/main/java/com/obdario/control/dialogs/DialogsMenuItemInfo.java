package com.obdario.control.dialogs;

/**
 * 菜单对话框（DialogMenu）中的一项
 */
public class DialogsMenuItemInfo {
	/** 取消项的 id */
	public static final int CANCEL_MENU_ID = 11;

	public int MenuId;
	public String MenuOneText;
	public String MenuTwoText;
	public boolean ShowTwoText = true;
	/** 图标资源，0 为无图标 */
	public int DialIcoResId;
	/** 第一行文字颜色资源，0 为默认 */
	public int OneTextColorResId;
	/** 大于 0 时倒计时（毫秒），倒计时期间不可点击 */
	public long CountDownTimer;
	public boolean Enabled = true;
	/** 点击后是否关闭对话框 */
	public boolean CanOnClickCancel = true;

	public DialogsMenuItemInfo(int menuId, String menuOneText) {
		this.MenuId = menuId;
		this.MenuOneText = menuOneText;
	}

	public DialogsMenuItemInfo(int menuId, String menuOneText, String menuTwoText) {
		this(menuId, menuOneText);
		this.MenuTwoText = menuTwoText;
	}

	public void SetOneTextColor(int colorResId) {
		this.OneTextColorResId = colorResId;
	}

	/** 列表末尾的“取消”项 */
	public static DialogsMenuItemInfo getCancelMenuListItem() {
		return new DialogsMenuItemInfo(CANCEL_MENU_ID, "取消");
	}
}
