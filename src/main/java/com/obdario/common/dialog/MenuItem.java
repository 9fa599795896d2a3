package com.obdario.common.dialog;

/**
 * 菜单（CustomizeDialogMenu）中的一项或一个按钮
 */
public class MenuItem {

	/** 取消项的 id */
	public static final int CANCEL_ID = -1;

	public int id;
	public String text;
	public boolean enabled = true;
	/** 点击后是否关闭菜单 */
	public boolean autoDismiss = true;
	/** 新功能提示类型，NONE 为不提示 */
	public CustomzieHelp.AppNewTipType newTipType = CustomzieHelp.AppNewTipType.NONE;

	public MenuItem(int id, String text) {
		this.id = id;
		this.text = text;
	}

	/** 列表末尾的“取消”项 */
	public static MenuItem createCancelItem() {
		return new MenuItem(CANCEL_ID, "取消");
	}
}
