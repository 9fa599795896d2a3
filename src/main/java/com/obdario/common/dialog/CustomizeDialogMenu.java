/*
 * Shows a centered modal menu built from an inflated layout, with a title bar, optional message
 * and center text, a list of MenuItem rows shown through a MenuAdapter, and up to two buttons
 * along the bottom. setItems or setItemsWithCancel stores the row list and feeds it to the
 * adapter, while setCallback attaches a row listener that looks up the tapped row in that same
 * list when the tap happens. Row and button taps both report the item's id to the MenuCallback and
 * then cancel the dialog, unless the item's autoDismiss is false or dismissOnClick is false.
 * Buttons stored by setButtons are drawn into the bar in show(), or at once if the dialog is
 * already showing.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;

import com.obdario.common.dialog.MenuAdapter;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.util.DrawableUtils;
import com.rensavio.android.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准菜单。
 */
public class CustomizeDialogMenu extends CustomizeDialogBase {

	public static final int MENU_TYPE_FIRST = 1;
	public static final int MENU_TYPE_SECOND = 2;
	public static final int MENU_TYPE_THIRD = 3;

	public LinearLayout contentView = null;
	public RelativeLayout titleBar = null;

	public TextView titleView = null;
	public TextView messageText = null;
	public TextView centerText = null;
	public TextView titleLabel = null;

	public LinearLayout buttonLayout = null;
	public LinearLayout leftButton = null;
	public LinearLayout rightButton = null;
	public TextView leftButtonText = null;
	public TextView rightButtonText = null;

	public ListView listView = null;

	public String headerText = null;
	public String bodyText = null;

	public MenuAdapter adapter = null;
	public List<MenuItem> items = null;
	public List<MenuItem> buttons = null;
	/**
	 * When false, neither row taps nor button taps cancel the dialog, whatever the item's
	 * autoDismiss says.
	 */
	public boolean dismissOnClick = true;
	/**
	 * True only after setButtons received at least one non-null item; initButtonViews looks up the
	 * button bar only while this is true.
	 */
	public boolean hasButtons = false;

	public CustomizeDialogMenu(Context context) {

		super(context, R.style.mydialog);

		this.dialogContext = context;

		// With a null context no views are inflated, and both setTitle overloads return early
		// because contentView stays null.
		if (dialogContext != null) {
			contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.control_dialogmenu, null);

			titleView = (TextView) contentView.findViewById(R.id.control_dialogmenu_title);
			titleBar = (RelativeLayout) contentView.findViewById(R.id.control_dialog_menu_title);

			centerText = (TextView) contentView.findViewById(R.id.control_dialogmenu_list_center_text);
			listView = (ListView) contentView.findViewById(R.id.control_dialogmenu_list);
			messageText = (TextView) contentView.findViewById(R.id.control_dialogmenu_message);

			// This uses the same view id as titleView, so both fields refer to one TextView.
			titleLabel = ((TextView) contentView.findViewById(R.id.control_dialogmenu_title));
			titleLabel.setText(R.string.dial_menu_list_title);

		}

		// configureWindow reads the window's attributes, so window must be assigned before it is
		// called.
		window = getWindow();

		configureWindow();

	}

	public int getContentWidth() {
		// Screen width minus 60 dp converted to pixels by dp2px.
		return getScreenWidth() - dp2px(60);
	}

	/**
	 * 获取标题栏上面的文字。
	 */
	public String getTitleText() {
		return titleLabel.getText().toString();
	}

	/**
	 * 显示文本
	 */
	public void setCenterText(String text) {
		// Null or empty text leaves centerText and its visibility unchanged, so this method never
		// hides it.
		if (StringUtils.isNotEmpty(text)) {
			centerText.setText(text);
			centerText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 设置菜单数据源。
	 */
	public void setItems(ArrayList<MenuItem> items)
	{
		setItemsWithCancel(items, false);
	}

	/**
	 * 设置菜单数据源(可选是否带取消条目)。
	 */
	public void setItemsWithCancel(List<MenuItem> items, boolean showCancel)
	{
		// The list passed to an earlier call is cleared in place, so the caller's old list is
		// emptied too, unless the same list is passed again. A list passed now is kept by
		// reference, not copied.
		if (this.items != null && this.items != items) this.items.clear();
		// If the new list is null, the adapter receives a null list below.
		this.items = null;
		
		if (items != null) {
			this.items = items;
			// The cancel row is appended to the caller's own list, so passing the same list twice
			// with showCancel true adds two cancel rows.
			if (showCancel) {
				this.items.add(MenuItem.createCancelItem());
				this.setCanceledOnTouchOutside(true);
				
			}
			
		}

		// The adapter is created on the first call only; later calls swap its list.
		if (adapter == null) {
			adapter = new MenuAdapter(this.dialogContext, this.items);
			this.listView.setAdapter(adapter);
		}
		else {
			adapter.setItems(this.items);
		}
		// Touch-outside cancelling is turned on by every call, whatever showCancel is.
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * 绑定点击事件。
	 */
	public void bindItemClick() {
		// Without a callback no listener is attached; the listener reads items and callback when a
		// tap happens, so setItems may be called before or after this.
		if (this.callback == null) return;
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// position indexes items directly, so it relies on the adapter showing rows in
					// list order. Any exception here, such as an index past the end, is caught
					// below and the dialog is cancelled if dismissOnClick is set.
					MenuItem item = items.get(position);
					if (!item.enabled) return;	// 忽略
					// A pending new-tip marker is cleared on the first tap, both in the stored tip
					// state and on the item.
					if (item.newTipType != CustomzieHelp.AppNewTipType.NONE) {
						if (CustomzieHelp.isTipShown(item.newTipType)) {
							CustomzieHelp.setTipShown(item.newTipType, false);
							item.newTipType = CustomzieHelp.AppNewTipType.NONE;
						}
					}

					if (callback != null) {
						callback.onMenuItemClick(item.id, CustomizeDialogMenu.this, item, null);
					}
					// An item with autoDismiss false keeps the dialog open; every other item
					// cancels it when dismissOnClick is true.
					if (item != null && !item.autoDismiss) {
						
					}
					else {
						if (dismissOnClick) CustomizeDialogMenu.this.cancel();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
					if (dismissOnClick) CustomizeDialogMenu.this.cancel();
				}
			}
		});
	}

	public MenuCallback callback = null;

	public void setCallback(MenuCallback callback) {
		this.callback = callback;
		// The row listener is bound only when a context exists, since listView is inflated only
		// then.
		if (this.dialogContext != null) {
			bindItemClick();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (contentView == null) return;
		if (title != null) {
			String text = title.toString();
			titleLabel.setText(text);
		}
		else {
			titleLabel.setText("");
		}
	}

	@Override
	public void setTitle(int titleId)
	{
		if (contentView == null) return;
		String title = DrawableUtils.getString(titleId);
		titleLabel.setText(title);
	}

	public View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.control_dialogsList_button_left:
				case R.id.control_dialogsList_button_right:
					try {
						// The left button maps to index 0 and the right to index 1. An exception
						// such as a missing second item is swallowed, and the dialog is then
						// cancelled if dismissOnClick is set.
						MenuItem btn = buttons.get(v.getId() == R.id.control_dialogsList_button_left ? 0 : 1);
						if (callback != null) {
							callback.onMenuItemClick(btn.id, CustomizeDialogMenu.this, btn, null);
						}
						if (btn != null) {
							// Returning here skips the cancel below, so the dialog stays open.
							if (!btn.autoDismiss) return;
						}
					}
					catch (Exception ex) {
					}

					if (dismissOnClick) CustomizeDialogMenu.this.cancel();
					break;
			}
		}

	};

	public void configureWindow() {
		WindowManager.LayoutParams lpA = window.getAttributes();
		lpA.alpha = 1.0f;
		lpA.gravity = Gravity.CENTER;
		// The window is fully opaque, centered, and fixed at 250 dp wide.
		lpA.width = dp2px(250);
		applyWindowAttributes(lpA);
	}

	/**
	 * 是否允许选择。
	 */
	public void setSelectionMode(Boolean selectionMode) {

		// The adapter exists only after setItems or setItemsWithCancel has run.
		adapter.setSelectable(selectionMode);
	}

	@Override
	public Context getDialogContext() {
		return this.dialogContext;
	}

	public MenuItem findItemById(int itemId) {
		if (this.items == null) return null;
		// Returns the first item with a matching id, so duplicate ids hide the later items.
		for (MenuItem item : this.items) {
			if (item.id == itemId) return item;
		}
		return null;
	}

	public MenuItem getItemAt(int index) {
		if (this.items == null) return null;
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || index >= this.items.size()) return null;
		return this.items.get(index);
	}

	public void setCloseButton(int textId) {
		MenuItem item = new MenuItem(textId, "关闭");
		// The result is a single left button with no right button.
		this.setButtons(item, null);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setMessageVisible(boolean visible) {
		messageText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setSingleButton(MenuItem button) {
		setButtons(button, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content fills the 250 dp window width set in configureWindow.
		super.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void refreshButtons() {
		// 处理按钮：显示/隐藏按钮栏，设置按钮文字及点击事件。
		if (!this.initButtonViews()) return;
		if (this.buttons == null || this.buttons.size() <= 0) {
			buttonLayout.setVisibility(View.GONE);
		}
		else {
			buttonLayout.setVisibility(View.VISIBLE);
			// With one button, the left slot shows it and the right slot is hidden.
			if (this.buttons.size() == 1) {
				leftButtonText.setText(this.buttons.get(0).text);
				leftButton.setOnClickListener(buttonClickListener);
				rightButton.setVisibility(View.GONE);
			}
			else if (this.buttons.size() == 2) {
				leftButtonText.setText(this.buttons.get(0).text);

				// The right label is bold only when its trimmed text equals that exact literal;
				// otherwise its typeface is reset to the default.
				if (!TextUtils.isEmpty(this.buttons.get(1).text) && "去充值".equals(this.buttons.get(1).text.trim())) {
					rightButtonText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				else {
					rightButtonText.setTypeface(Typeface.DEFAULT);
				}
				rightButtonText.setText(this.buttons.get(1).text);
				rightButton.setVisibility(View.VISIBLE);
				leftButton.setOnClickListener(buttonClickListener);
				rightButton.setOnClickListener(buttonClickListener);
			}
		}
	}

	/**
	 * 有按钮时按需查找按钮栏控件。
	 */
	private boolean initButtonViews() {
		// Returns false when no buttons were set, in which case refreshButtons leaves the bar as
		// it is.
		if (hasButtons && this.contentView != null) {
			if (buttonLayout == null) {
				buttonLayout = (LinearLayout) contentView.findViewById(R.id.control_dialogsList_button);
				leftButton = (LinearLayout) buttonLayout.findViewById(R.id.control_dialogsList_button_left);
				rightButton = (LinearLayout) buttonLayout.findViewById(R.id.control_dialogsList_button_right);
				leftButtonText = (TextView) buttonLayout.findViewById(R.id.control_dialogsList_button_left_text);
				rightButtonText = (TextView) buttonLayout.findViewById(R.id.control_dialogsList_button_right_text);
			}
			return true;
		}
		return false;
	}

	public void setButtons(MenuItem menuItemLeft, MenuItem menuItemRight) {
		// hasButtons is reset first and set again only if a non-null item is added.
		hasButtons = false;
		if (this.buttons != null) {
			this.buttons.clear();
		}
		// When both items are null, the list is left empty, any button bar already found is
		// hidden, and the method returns before any refresh.
		if (menuItemLeft != null || menuItemRight != null) {
			if (this.buttons == null) {
				this.buttons = new ArrayList<MenuItem>(2);
			}
			if (menuItemLeft != null) {
				this.buttons.add(menuItemLeft);
				hasButtons = true;
			}
			if (menuItemRight != null) {
				this.buttons.add(menuItemRight);
				hasButtons = true;
			}
		}
		else {
			if (buttonLayout != null) buttonLayout.setVisibility(View.GONE);
			return;
		}

		// If the dialog is not showing, show() draws the bar later.
		if (isShowing())
			refreshButtons();
	}

	@Override
	public void show() {
		// The button bar is filled in before the dialog is displayed.
		refreshButtons();
		super.show();
	}

	/**
	 * 改变当前条目项。
	 * *说明：若索引非法，则自动忽略。
	 */
	public void setItemAt(int index, MenuItem item) {
		try {
			// A bad index makes set throw, and the exception is swallowed without refreshing.
			if (item == null) return;
			items.set(index, item);
			adapter.notifyDataSetChanged();
		}
		catch (Exception ex) {

		}
	}

	public MenuAdapter getAdapter() {
		return adapter;
	}

	public void setTitleBarVisible(boolean visible) {
		// 参数为 true 时隐藏标题栏，否则显示
		if (visible) {

			titleBar.setVisibility(View.GONE);
		} else {

			titleBar.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 空实现。
	 */
	public void setDismissOnTouchOutside(boolean dismiss) {
	}

	public static interface MenuCallback {

		/**
		 * itemId is the clicked MenuItem's id; callers in this class always pass null for data.
		 */
		public void onMenuItemClick(int itemId, CustomizeDialogMenu dlg, Object item, Object data);

	}

}
