/*
 * Decides whether the app may show a floating overlay for a call or chat message and adds it to
 * the system WindowManager. The public show methods check overlay permission; the call and message
 * paths also check the off-site config from ApplicationBase, the per-user preference and that the
 * app is in the foreground. They then build a view, apply the shared overlay layout and add it.
 * Each view removes itself through its FloatMessageListener dismiss callback. Only the call dialog
 * and FloatingCallView are kept in fields, and those are what clickCallDialog and
 * releaseFloatingViews act on.
 */
package com.obdario.chat.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.chat.listener.FloatMessageListener;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.FloatingCallData;
import com.obdario.chat.view.FloatingCallDialogView;
import com.obdario.chat.view.FloatingCallView;
import com.obdario.chat.view.FloatingMessageDialogView;
import com.obdario.chat.view.RecentmsgTopView;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.dialog2.RecentMsgTopManager;

public class FloatingWindowManager {

	/**
	 * Published through double-checked locking in getInstance; volatile keeps other threads from
	 * seeing a partly built object.
	 */
	private static volatile FloatingWindowManager instance;

	/** 当前挂载到 WindowManager 的通话 Dialog View */
	private FloatingCallDialogView floatingCallDialog;

	/** 当前挂载到 WindowManager 的 FloatingCallView */
	private FloatingCallView floatingCallView;

	private FloatingWindowManager() {
	}

	public static FloatingWindowManager getInstance() {
		if (instance == null) {
			synchronized (FloatingWindowManager.class) {
				if (instance == null) {
					instance = new FloatingWindowManager();
				}
			}
		}
		return instance;
	}

	// ──────────────────────────────────────────────────────────────
	// 通话 Dialog 弹窗处理
	// ──────────────────────────────────────────────────────────────

	private boolean showCallDialog(final String userId, final String avatar, Intent intent) {
		// showCall decides whether this call can be shown; a false result returns before any
		// window work.
		final FloatingCallDialogView floatingCallDialogView = new FloatingCallDialogView(ApplicationBase.instance);
		if (!floatingCallDialogView.showCall(userId, avatar, intent))
			return false;

		final WindowManager windowManager = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		applyOverlayParams(windowParams);

		floatingCallDialogView.setVisibility(View.VISIBLE);
		// The listener is set before addView so a dismiss at any later point removes this exact
		// view.
		floatingCallDialogView.setFloatMessageViewListener(new FloatMessageListener() {
			@Override
			public void onDismiss() {
				try {
					if (windowManager != null) {
						windowManager.removeView(floatingCallDialogView);
					}
					// Clears the field only while it still points at this view, so a newer dialog
					// shown since keeps its reference.
					if (floatingCallDialog == floatingCallDialogView) {
						floatingCallDialog = null;
					}
				} catch (Exception ignored) {
				}
			}
		});
		// The field is set only after addView returns; if addView throws the view is untracked,
		// yet true is still returned because showCall accepted it.
		try {
			if (windowManager != null) {
				windowManager.addView(floatingCallDialogView, windowParams);
			}
			floatingCallDialog = floatingCallDialogView;
		} catch (Exception ignored) {
		}
		return true;
	}

	// ──────────────────────────────────────────────────────────────
	// 消息 Dialog 浮窗
	// ──────────────────────────────────────────────────────────────

	private boolean showMessageDialog(ChatMessage chatMessage) {
		// bindMessage can reject the message, in which case nothing is added; this view is never
		// stored in a field, so only its own dismiss removes it.
		final FloatingMessageDialogView messageView = new FloatingMessageDialogView(ApplicationBase.instance);
		if (!messageView.bindMessage(chatMessage))
			return false;

		final WindowManager windowManager = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		applyOverlayParams(windowParams);

		messageView.setVisibility(View.VISIBLE);
		messageView.setFloatMessageViewListener(new FloatMessageListener() {
			@Override
			public void onDismiss() {
				try {
					if (windowManager != null) {
						windowManager.removeView(messageView);
					}
				} catch (Exception ignored) {
				}
			}
		});
		if (windowManager != null) {
			try {
				windowManager.addView(messageView, windowParams);
			} catch (Exception ignored) {
			}
		}
		return true;
	}

	// ──────────────────────────────────────────────────────────────
	// 最近消息顶部弹窗
	// ──────────────────────────────────────────────────────────────

	private void showRecentTopView(ChatMessage chatMessage) {
		// Messages RecentMsgTopManager marks as not displayable are dropped before any view is
		// built.
		if (RecentMsgTopManager.getInstance().isNonDisplayable(chatMessage))
			return;

		final RecentmsgTopView recentmsgTopView = new RecentmsgTopView(ApplicationBase.instance);
		recentmsgTopView.setFloatingMode(true);
		recentmsgTopView.setChatMessage(chatMessage);

		final WindowManager windowManager = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		applyOverlayParams(windowParams);

		recentmsgTopView.setVisibility(View.VISIBLE);
		recentmsgTopView.setFloatMessageViewListener(new FloatMessageListener() {
			@Override
			public void onDismiss() {
				try {
					if (windowManager != null) {
						windowManager.removeView(recentmsgTopView);
					}
				} catch (Exception ignored) {
				}
			}
		});
		if (windowManager != null) {
			try {
				windowManager.addView(recentmsgTopView, windowParams);
			} catch (Exception ignored) {
			}
		}
	}

	// ──────────────────────────────────────────────────────────────
	// 公共参数构造
	// ──────────────────────────────────────────────────────────────

	private void applyOverlayParams(WindowManager.LayoutParams windowParams) {
		// Android O and later only accept TYPE_APPLICATION_OVERLAY for app overlay windows;
		// TYPE_PHONE serves older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// NOT_FOCUSABLE keeps keyboard focus with the app underneath, and NOT_TOUCH_MODAL lets
		// touches outside the overlay reach windows behind it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// Full screen width, content height, anchored at the top-left.
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	// ──────────────────────────────────────────────────────────────
	// 点击操作辅助
	// ──────────────────────────────────────────────────────────────

	/**
	 * 模拟点击当前显示的通话 Dialog。
	 */
	public void clickCallDialog() {
		// Runs the dialog's own click handling as if the user tapped it; does nothing when no
		// dialog is tracked.
		if (floatingCallDialog != null) {
			floatingCallDialog.performClick();
		}
	}

	/**
	 * 隐藏当前的浮层 View。
	 */
	public void releaseFloatingViews() {
		// Only the two tracked views are hidden; message dialogs and top views are not reached.
		// Any exception is swallowed.
		try {
			if (floatingCallDialog != null) {
				floatingCallDialog.hide();
			}
			if (floatingCallView != null) {
				floatingCallView.hide();
			}
		} catch (Exception ignored) {
		}
	}

	// ──────────────────────────────────────────────────────────────
	// 浮窗配置管理
	// ──────────────────────────────────────────────────────────────

	/**
	 * 获取浮窗配置值（"1"=开启, "0"=关闭）。
	 * 通话通知: common_KEY_CALL_FLOATING_ + userId
	 * 消息通知: common_KEY_MSG_FLOATING_  + userId
	 */
	public String getFloatingSetting(boolean isCall) {
		// A stored per-user value wins; with none stored, the default comes from
		// getFloatingStyleValue.
		if (isCall) {
			return PreferenceManager2.getInstance().getString(
					"common_KEY_CALL_FLOATING_" + AppSession.getInstance().getUserId(),
					getFloatingStyleValue(true));
		} else {
			return PreferenceManager2.getInstance().getString(
					"common_KEY_MSG_FLOATING_" + AppSession.getInstance().getUserId(),
					getFloatingStyleValue(false));
		}
	}

	/**
	 * 根据 off_site 配置返回默认开关值：配置为空或开关为"1"/"3"时返回"1"，否则返回"0"。
	 */
	public String getFloatingStyleValue(boolean isCall) {
		// Example: missing config gives 1, enable 1 or 3 gives 1, enable 2 or 0 gives 0; the call
		// branch reads the audio/video flag and the message branch the message flag.
		if (isCall) {
			if (ApplicationBase.getAfterBean().getOff_site_conf() == null) {
				return "1";
			} else if ("1".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable())) {
				return "1";
			} else if ("3".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable())) {
				return "1";
			}
			return "0";
		} else {
			if (ApplicationBase.getAfterBean().getOff_site_conf() == null) {
				return "1";
			} else if ("1".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable())) {
				return "1";
			} else if ("3".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable())) {
				return "1";
			}
			return "0";
		}
	}

	// ──────────────────────────────────────────────────────────────
	// 浮窗功能开关
	// ──────────────────────────────────────────────────────────────

	/**
	 * 通话浮窗总开关：
	 * 配置存在且不为"0"，Android 6.0+ 且有悬浮窗权限；
	 * 配置为"3"直接返回 true，否则检查用户设置。
	 */
	public boolean canShowCallFloating() {
		// Checked in order: missing config or 0 blocks everything, then below Android M or no
		// overlay permission fails, then 3 forces it on regardless of the user, otherwise the user
		// setting decides, e.g. config 1 with stored 0 gives false.
		if (ApplicationBase.getAfterBean().getOff_site_conf() == null || "0".equals(
				ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable())) {
			return false;
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		} else if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
			return false;
		} else if ("3".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable())) {
			return true;
		}
		return "1".equals(getFloatingSetting(true));
	}

	/**
	 * 消息浮窗总开关：
	 * 配置存在且不为"0"，Android 6.0+ 且有悬浮窗权限；
	 * 配置为"3"直接返回 true，否则检查用户设置。
	 */
	public boolean canShowMessageFloating() {
		// Same gate as canShowCallFloating, using the message flag and the message preference key.
		if (ApplicationBase.getAfterBean().getOff_site_conf() == null || "0".equals(
				ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable())) {
			return false;
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		} else if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
			return false;
		} else if ("3".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable())) {
			return true;
		}
		return "1".equals(getFloatingSetting(false));
	}

	/**
	 * Stored under the current user's id, so each account keeps its own choice, which then
	 * overrides getFloatingStyleValue's default.
	 */
	public void setFloatingEnabled(boolean isCall, boolean enabled) {
		if (isCall) {
			PreferenceManager2.getInstance().putString(
					"common_KEY_CALL_FLOATING_" + AppSession.getInstance().getUserId(),
					enabled ? "1" : "0");
		} else {
			PreferenceManager2.getInstance().putString(
					"common_KEY_MSG_FLOATING_" + AppSession.getInstance().getUserId(),
					enabled ? "1" : "0");
		}
	}

	// ──────────────────────────────────────────────────────────────
	// 外部主入口方法
	// ──────────────────────────────────────────────────────────────

	/**
	 * 显示通话浮窗。
	 */
	public boolean showCallFloating(String userId, String callType, Intent intent) {
		// Requires config, permission and user setting to allow it, and the app to be in the
		// foreground.
		if (!canShowCallFloating())
			return false;
		if (!ActivityStack.getInstance().isAppForeground())
			return false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& Settings.canDrawOverlays(ApplicationBase.instance)) {
			return showCallDialog(userId, callType, intent);
		}
		return false;
	}

	/**
	 * 显示 FloatingCallView 浮窗。
	 */
	public boolean showFloatingCall(FloatingCallData callData) {
		// Only overlay permission is checked; unlike showCallFloating, config, user setting and
		// foreground state are not.
		boolean needUseSystemAlert = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& Settings.canDrawOverlays(ApplicationBase.instance);
		if (!needUseSystemAlert) {
			return false;
		}
		final FloatingCallView floatingCallView = new FloatingCallView(ApplicationBase.instance);
		floatingCallView.setCallData(callData);

		final WindowManager windowManager = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		applyOverlayParams(windowParams);

		floatingCallView.setVisibility(View.VISIBLE);
		floatingCallView.setFloatMessageViewListener(new FloatMessageListener() {
			@Override
			public void onDismiss() {
				try {
					if (windowManager != null) {
						windowManager.removeView(floatingCallView);
					}
					// FloatingWindowManager.this is needed because the local floatingCallView
					// shadows the field; the field is cleared only if it still holds this view.
					if (FloatingWindowManager.this.floatingCallView == floatingCallView) {
						FloatingWindowManager.this.floatingCallView = null;
					}
				} catch (Exception ignored) {
				}
			}
		});
		try {
			if (windowManager != null) {
				windowManager.addView(floatingCallView, windowParams);
			}
			// Tracked only after addView returns; true is returned even if adding threw.
			this.floatingCallView = floatingCallView;
		} catch (Exception ignored) {
		}
		return true;
	}

	/**
	 * 显示消息浮窗（Dialog 或顶部 View 模式）。
	 */
	public boolean showMessageFloating(ChatMessage chatMessage) {
		if (!canShowMessageFloating())
			return false;
		if (!ActivityStack.getInstance().isAppForeground())
			return false;
		// Gates run in order: floating allowed, app in foreground, CommonUtils.isLongDuration for
		// the peer, not a system accost with accost text, overlay permission; any failure returns
		// false with nothing shown.
		String toUserId = CommonUtils.getChatPeerUserId(chatMessage);
		boolean isLongDuration = CommonUtils.isLongDuration(toUserId);
		if (!isLongDuration) {
			return false;
		}
		if (StringUtils2.isNotEmpty(chatMessage.getAccostText()) && chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().getSystem_accost())) {
			return false;
		}
		boolean needUseSystemAlert = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& Settings.canDrawOverlays(ApplicationBase.instance);
		if (!needUseSystemAlert) {
			return false;
		}
		// Off-site style 1 picks the top banner and reports true even if RecentMsgTopManager then
		// declines it; any other style, or no config, uses the dialog.
		if (ApplicationBase.getAfterBean().getOff_site_conf() != null && "1".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_style())) {
			showRecentTopView(chatMessage);
			return true;
		} else {
			return showMessageDialog(chatMessage);
		}
	}
}
