package com.obdario.common.dialog;

import android.graphics.drawable.Drawable;

/**
 * 菜单列表（DialogsMenuListListAdapter）中的一项
 */
public class DialogsMenuItemInfo {
	public int menuId;
	public String menuOneText;
	public String menuTwoText;
	public boolean showTwoText = true;
	/** 第二行文字的颜色资源（color state list），0 为默认 */
	public int twoTextColorResId;
	public Drawable iconDrawable;
	/** 新功能提示类型，NONE 为不提示 */
	public CustomzieHelp.AppNewTipType m_netTipType = CustomzieHelp.AppNewTipType.NONE;
	/** 大于 0 时倒计时（毫秒），倒计时期间不可点击 */
	public long countDownTimer;
	public boolean enabled = true;

	public DialogsMenuItemInfo(int menuId, String menuOneText) {
		this.menuId = menuId;
		this.menuOneText = menuOneText;
	}
}
