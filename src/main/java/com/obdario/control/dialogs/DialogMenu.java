/*
 * Provides a centered list dialog whose rows come from DialogsMenuItemInfo entries and whose
 * bottom bar holds up to two buttons. Every row or button click is reported through one
 * IDialogsMenuCallBack. The constructor inflates the layout and sizes the window, and callers then
 * set the listener, items and buttons before show(). show() binds the list adapter the first time
 * and lays out the buttons. After a click the callback runs first, and the dialog then cancels
 * itself unless the clicked entry or AutoListListenerToCloseDial prevents it.
 */
package com.obdario.control.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.AppData;
import com.obdario.control.util.Function;
import com.obdario.view.ViewConfig;
import com.obdario.view.adapter.DialogsMenuListListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class DialogMenu extends DialogBase {

    /**
     * Read once from AppData under the key ShowTwoNum when the class loads, defaulting to 0, and
     * shared by every instance because it is static.
     */
    public static int m_ShowTwoNum = 0;
    static {
        m_ShowTwoNum = AppData.getIntegerData("ShowTwoNum", 0);
    }
    //是否 显示第二栏
    public boolean m_isShowTwoText = false;

    // 标题View
    private TextView m_tv_titleView;
    // 列表View
    private ListView m_lv_listcheck;

    /** 主面板 */
    private LinearLayout m_lly_mainPanel;

    /** 帮助面板*/
    private LinearLayout m_lly_helpView;

    private TextView m_tv_dialogInfo;

    /**
     * Created by the first show() and reused afterwards. It stays null until then, which is why
     * the methods that touch it check for null.
     */
    DialogsMenuListListAdapter m_dataListAdapter = null;
    /**
     * Holds the caller's own list as passed to SetItems, not a copy, so row positions map one to
     * one onto this list's indexes.
     */
    ArrayList<DialogsMenuItemInfo> m_adapterArrayList = null;


    /**
     * Holds zero to two bottom buttons in display order: index 0 is the left button and index 1 is
     * the right one.
     */
    ArrayList<DialogsMenuItemInfo> m_dialog_buttonList = null;
    /**********
     * 自定义弹出窗口底部按钮
     *************/
    /** 按钮 */
    LinearLayout m_lly_button;
    LinearLayout m_lly_button_left;
    LinearLayout m_lly_button_right;
    ImageView m_iv_button_ico_left;
    ImageView m_iv_button_ico_right;
    TextView m_tv_button_text_left;
    TextView m_tv_button_text_right;

    // 是否自动关闭对话框，默认自动关闭
    public boolean AutoListListenerToCloseDial = true;

    /**
     * 是否显示底部按钮
     */
    boolean m_showDialogButton = false;

    /**
     * MenuId is the clicked entry's id and the third argument is that DialogsMenuItemInfo. Both
     * click handlers here pass null as the last argument.
     */
    public interface IDialogsMenuCallBack {
        public void CallBack(int MenuId, DialogMenu Dialogs_Menu, Object DialogsMenuItemInfoItem, Object SelectedMenuItemId);
    }

    private IDialogsMenuCallBack m_iViewCallBack = null;

    /**
     * The help panel starts hidden and the title starts as the default list title. The window is
     * fetched and sized even when the context is null, but then no views are inflated.
     */
    public DialogMenu(Context context) {
        super(context, R.style.mydialog);
        m_context_s = context;
        if (m_context_s != null) {
            // 主面板
            m_lly_mainPanel = (LinearLayout) LayoutInflater.from(m_context_s).inflate(R.layout.cust_dialogmenu, null);
            // list
            m_lv_listcheck = (ListView) m_lly_mainPanel.findViewById(R.id.dialogmenu_list);
            // A cache color hint of 0 is transparent, so the list does not paint an opaque
            // background behind rows while scrolling.
            m_lv_listcheck.setCacheColorHint(0);
            // title
            m_tv_titleView = (TextView) m_lly_mainPanel.findViewById(R.id.dialogmenu_title);
            //help
            m_lly_helpView = (LinearLayout) m_lly_mainPanel.findViewById(R.id.dialogmenu_help);
            m_lly_helpView.setVisibility(View.GONE);
            m_tv_titleView.setText(R.string.dial_menu_list_title);

            //info
            m_tv_dialogInfo = (TextView) m_lly_mainPanel.findViewById(R.id.dialogmenu_showinfo);
        }

        m_window = getWindow();
        setProperty();
    }

    /**
     * Returns true only when at least one button has been set and the panel exists. The button
     * views are looked up on the first such call and kept in the fields for later calls.
     */
    private boolean setListButtonView() {
        boolean IsSetOk = false;
        if (m_showDialogButton && m_lly_mainPanel != null) {
            IsSetOk = true;

            if (m_lly_button == null) {
                m_lly_button = (LinearLayout) m_lly_mainPanel.findViewById(R.id.control_dialogsList_button);
                m_lly_button_left = (LinearLayout) m_lly_button.findViewById(R.id.control_dialogsList_button_left);
                m_lly_button_right = (LinearLayout) m_lly_button.findViewById(R.id.control_dialogsList_button_right);
                m_iv_button_ico_left = (ImageView) m_lly_button.findViewById(R.id.control_dialogsList_button_left_ico);
                m_iv_button_ico_right = (ImageView) m_lly_button.findViewById(R.id.control_dialogsList_button_right_ico);
                m_tv_button_text_left = (TextView) m_lly_button.findViewById(R.id.control_dialogsList_button_left_text);
                m_tv_button_text_right = (TextView) m_lly_button.findViewById(R.id.control_dialogsList_button_right_text);
            }
        }
        return IsSetOk;
    }

    /**
     * Listeners are registered only when a context was given. With a null callback, SetListener()
     * wires neither row clicks nor the help panel.
     */
    public void SetListener(IDialogsMenuCallBack ViewCallBackListener) {
        m_iViewCallBack = ViewCallBackListener;
        if (m_context_s != null) {
            SetListener();
        }
    }

    /**
     * Only controls visibility; tapping the panel toggles the second text line only if a non-null
     * listener was set.
     */
    public void SetHelp(boolean visibility) {
        m_lly_helpView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void SetDialInfoText(String text) {
        m_tv_dialogInfo.setText(text);
    }

    public void SetDialInfoVisiblity(boolean visibility) {
        m_tv_dialogInfo.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(m_lly_mainPanel);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Ignored when no context was given; a null title clears the text.
        if (m_lly_mainPanel != null) {
            if (title != null) {
                m_tv_titleView.setText(title.toString());
            } else {
                m_tv_titleView.setText("");
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (m_lly_mainPanel != null) {
            m_tv_titleView.setText(com.obdario.control.util.Function.GetResourcesString(titleId));
        }
    }

    public String getTitle() {
        return m_tv_titleView.getText().toString();
    }

    /**
     * Same as SetItems(group, false), so no cancel row is appended.
     */
    public void SetItems(ArrayList<DialogsMenuItemInfo> group) {
        SetItems(group, false);
    }

    /**
     * 添加 数据
     *
     * @param group
     */
    @SuppressWarnings("unchecked")
    public void SetItems(ArrayList<DialogsMenuItemInfo> group, boolean isAddCancelItem) {
        // Only the reference is kept, and the adapter picks up the list at the next show(). With
        // isAddCancelItem, the cancel entry is appended to the caller's list itself, and a touch
        // outside the dialog also cancels it.
        m_adapterArrayList = null;
        m_adapterArrayList = group;
        if (isAddCancelItem) {
            m_adapterArrayList.add(DialogsMenuItemInfo.getCancelMenuListItem());
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * 设置 默认 关闭按钮
     */
    public void SetDefaultCloseButton(int menuId) {
        // Replaces any existing buttons with one close-labelled button that carries the given id.
        DialogsMenuItemInfo Button1 = new DialogsMenuItemInfo(menuId, "关闭");
        SetDialogButtons(Button1, null);
    }

    /**
     * 设置 单个按钮
     *
     * @param Button1
     */
    public void SetDialogButtons(DialogsMenuItemInfo Button1) {
        SetDialogButtons(Button1, null);
    }

    /**
     * 设置 按钮
     *
     * @param Button1
     * @param Button2
     */
    public void SetDialogButtons(DialogsMenuItemInfo Button1, DialogsMenuItemInfo Button2) {
        // Each call rebuilds the button list from scratch, and passing two nulls clears it and
        // turns the bar off. If at least one button is given and the dialog is showing, the bar is
        // redrawn at once. Otherwise the change appears at the next show().
        m_showDialogButton = false;
        if (m_dialog_buttonList != null) {
            m_dialog_buttonList.clear();
        }
        if (Button1 != null || Button2 != null) {
            if (m_dialog_buttonList == null) {
                m_dialog_buttonList = new ArrayList<DialogsMenuItemInfo>(2);
            }
            if (Button1 != null) {
                m_dialog_buttonList.add(Button1);
                m_showDialogButton = true;
            }
            if (Button2 != null) {
                m_dialog_buttonList.add(Button2);
                m_showDialogButton = true;
            }

            if (isShowing()) {
                setDialogButtonView();
            }
        }
    }

    /**
     * With one button, the left slot gets the full-width background and the right slot is hidden.
     * With two buttons, each slot gets its left or right background. When no button is set, the
     * bar is hidden, but only if its views were looked up before.
     */
    private void setDialogButtonView() {
        if (setListButtonView()) // 第一次调用时进行 按钮控件设置
        {
            if (m_dialog_buttonList != null && m_dialog_buttonList.size() > 0) {
                m_lly_button.setVisibility(View.VISIBLE);
                if (m_dialog_buttonList.size() == 1) {
                    m_tv_button_text_left.setText(m_dialog_buttonList.get(0).MenuOneText);
                    m_iv_button_ico_left.setImageResource(m_dialog_buttonList.get(0).DialIcoResId);
                    m_lly_button_left.setBackgroundResource(R.drawable.control_dialog_list_button_bg);
                    m_lly_button_left.setOnClickListener(dilaogClickListener);

                    m_lly_button_right.setVisibility(View.GONE);
                } else if (m_dialog_buttonList.size() == 2) {
                    m_tv_button_text_left.setText(m_dialog_buttonList.get(0).MenuOneText);
                    m_tv_button_text_right.setText(m_dialog_buttonList.get(1).MenuOneText);
                    m_iv_button_ico_left.setImageResource(m_dialog_buttonList.get(0).DialIcoResId);
                    m_iv_button_ico_right.setImageResource(m_dialog_buttonList.get(1).DialIcoResId);
                    m_lly_button_left.setBackgroundResource(R.drawable.control_dialog_list_button_left_bg);
                    m_lly_button_right.setBackgroundResource(R.drawable.control_dialog_list_button_right_bg);

                    m_lly_button_right.setVisibility(View.VISIBLE);
                    m_lly_button_left.setOnClickListener(dilaogClickListener);
                    m_lly_button_right.setOnClickListener(dilaogClickListener);
                }
            } else {
                m_lly_button.setVisibility(View.GONE);
            }
        } else if (m_lly_button != null) {
            m_lly_button.setVisibility(View.GONE);
        }

    }

    /**
     * Searches only the list rows, not the bottom buttons, and returns the first entry with that
     * id or null. For example, a dialog from DialSwitchDialogs returns null for 11, because 11 is
     * a button id.
     */
    public DialogsMenuItemInfo GetMenuItem(int MenuId) {
        DialogsMenuItemInfo SelectItem = null;
        if (m_adapterArrayList != null) {
            for (DialogsMenuItemInfo tmpInfo : m_adapterArrayList) {
                if (tmpInfo.MenuId == MenuId) {
                    SelectItem = tmpInfo;
                    break;
                }
            }
        }

        return SelectItem;
    }

    /**
     * Returns null when no items were set or the position is outside 0 to size minus 1.
     */
    public DialogsMenuItemInfo GetMenuItemPostion(int position) {
        DialogsMenuItemInfo SelectItem = null;
        if (m_adapterArrayList != null && position >= 0 && position < m_adapterArrayList.size()) {
            SelectItem = m_adapterArrayList.get(position);
        }
        return SelectItem;
    }

    @Override
    public Context getSuperContext() {
        return m_context_s;
    }

    // 设置按钮响应事件
    View.OnClickListener dilaogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.control_dialogsList_button_left:
                case R.id.control_dialogsList_button_right:
                    try {
                        // The left button maps to index 0 and the right button to index 1,
                        // matching the order in which SetDialogButtons added them.
                        int btTag = (v.getId() == R.id.control_dialogsList_button_left) ? 0 : 1;
                        DialogsMenuItemInfo curDialogsMenuItemInfo = m_dialog_buttonList.get(btTag);

                        if (m_iViewCallBack != null) {
                            // The callback runs before any cancel, so it can still read or change
                            // the dialog.
                            m_iViewCallBack.CallBack(curDialogsMenuItemInfo.MenuId, DialogMenu.this, curDialogsMenuItemInfo, null);
                        }
                        // An entry with CanOnClickCancel false keeps the dialog open.
                        // AutoListListenerToCloseDial set to false stops the automatic close for
                        // every click.
                        if (curDialogsMenuItemInfo == null || curDialogsMenuItemInfo.CanOnClickCancel) // 如果确认关闭对话框不存在，或者允许出发关闭窗口
                        {
                            if (AutoListListenerToCloseDial) {
                                cancel();
                            }
                        }
                    } catch (Exception E) {
                        E.printStackTrace();
                        if (AutoListListenerToCloseDial) {
                            cancel();
                        }
                    }
                    break;
                case R.id.dialogmenu_help:
                    // Each help click flips the second-line flag and passes it to the adapter,
                    // which exists only after the first show().
                    m_isShowTwoText = !m_isShowTwoText;
                    if (m_dataListAdapter != null) {
                        m_dataListAdapter.UpdateShowTwoTextStatus(m_isShowTwoText);
                    }
                    break;
            }
        }
    };


    /**
     * Needs the inflated views and a non-null callback; without a callback neither the help panel
     * nor the rows are wired.
     */
    void SetListener()
    {
        if (m_iViewCallBack != null) {
            m_lly_helpView.setOnClickListener(dilaogClickListener);
            m_lv_listcheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    try {
                        // arg2 is the clicked row's position, which indexes the same list the
                        // adapter displays.
                        DialogsMenuItemInfo curDialogsMenuItemInfo = m_adapterArrayList.get(arg2);
                        // A disabled row neither calls back nor closes the dialog.
                        if (!curDialogsMenuItemInfo.Enabled) {
                            return;
                        }
                        if (m_iViewCallBack != null) {
                            m_iViewCallBack.CallBack(curDialogsMenuItemInfo.MenuId, DialogMenu.this, curDialogsMenuItemInfo, null);
                        }

                        if (curDialogsMenuItemInfo == null || curDialogsMenuItemInfo.CanOnClickCancel) // 如果确认关闭对话框不存在，或者允许出发关闭窗口
                        {
                            if (AutoListListenerToCloseDial) {
                                cancel();
                            }
                        }
                    } catch (Exception E) {
                        E.printStackTrace();
                        if (AutoListListenerToCloseDial) {
                            cancel();
                        }
                    }
                }
            });
        }
    }

    public void setProperty() {
        WindowManager.LayoutParams wl = m_window.getAttributes();
        wl.alpha = 1.0f; // 设置透明度
        wl.gravity = Gravity.CENTER;
        // The width is 250 converted by ViewConfig's screen scaling; alpha is fully opaque and the
        // window is centered.
        wl.width = ViewConfig.GetScreenScaleSize(250);
        setProperty(wl);
    }

    @Override
    public void show() {
        // The adapter is built once from the current items. Later shows pass it the latest list
        // instead of recreating it, so a SetItems call before any show() takes effect.
        if (m_dataListAdapter == null) {
            m_dataListAdapter = new DialogsMenuListListAdapter(m_context_s, m_adapterArrayList);
            m_lv_listcheck.setAdapter(m_dataListAdapter);
        } else {
            m_dataListAdapter.SetItems(m_adapterArrayList);
        }

        // Buttons are laid out before super.show(), so buttons set while the dialog was hidden
        // appear with it.
        setDialogButtonView();
        super.show();
    }
    /**
     * 是否显示第二栏供 用户查看时调用
     *
     * @param isShow
     */
    public void showTwoText(Boolean isShow) {
        // Before the first show() there is no adapter, so the call is ignored and m_isShowTwoText
        // stays unchanged. A null isShow sets the flag to false.
        if (m_dataListAdapter != null) {
            m_isShowTwoText = Boolean.TRUE.equals(isShow);
            m_dataListAdapter.UpdateShowTwoTextStatus(isShow);
        }
    }

    @Override
    public void cancel() {
        // Because this override wraps every cancel, including the automatic closes after clicks,
        // the adapter is reset each time the dialog closes.
        if (m_dataListAdapter != null) // 重新设置
        {
            m_dataListAdapter.reSet();
        }
        super.cancel();
    }
}
