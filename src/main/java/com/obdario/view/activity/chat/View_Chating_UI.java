/*
 * Drives one chat conversation screen: it looks up and configures the header, input bar and bottom
 * panels, and updates the ChatMessage entries in messageList as send results and delivery states
 * arrive. Each status handler edits matching messages in place and then calls refreshList so the
 * adapter redraws them. The setup rules turn on three values: chatType, groupId (above zero means
 * a group chat) and isSystemChat (set when the peer is a system user). onResume registers a
 * headset-plug receiver and the proximity sensor listener, and onPause unregisters them. The
 * listener fields each keep a reference to this view. initViews reads presenter.playListener and
 * presenter.getMemberCount, so presenter must be set before initViews runs.
 */
package com.obdario.view.activity.chat;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.text.InputFilter;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.obdario.control.BounceListView;
import com.obdario.control.Chating_Down_View_Control;
import com.obdario.control.listener.ActionListener;
import com.obdario.control.task.RequestCallback;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.dialog.AlertDialog;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.BitmapFileUtil;
import com.obdario.control.tools.MediaManager;
import com.obdario.view.custom.RefreshLoadProcessBar;
import com.obdario.control.util.AudioHelper;
import com.obdario.control.util.CountHolder;
import com.obdario.control.util.ImageUtil;
import com.obdario.common.util.ResourceUtil;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.VoiceManager;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.model.chat.ChatHistoryDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.model.chat.ChatSessionDao;
import com.obdario.model.chat.GroupDao;
import com.obdario.view.BaseView;
import com.obdario.view.Container_Activity;
import com.obdario.view.adapter.ChatAdapter;
import com.milenex.manager.ActivityChecker;
import com.milenex.manager.PlaySession;
import com.milenex.manager.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

public class View_Chating_UI extends BaseView {

	// *****************************控件****************************//
	TextView remarkText;// 备注
	/**
	 * Limited to 200 characters by initViews for every chatType except 1; its hint depends on
	 * inputMode.
	 */
	EditText inputEdit;// 输入文本
	ImageButton  topMoreButton, typeMenuButton,
			phoneCallButton, groupButton, addFriendButton, fastInputButton;
	TextView smsSignView;// 短信标签  左  右
	TextView smsSignRightView;
	Button backButton;
	Button addButton, videoButton, inputButton, sendButton;
	Chating_Down_View_Control imgVideoLayout, faceList1, faceList2;
	LinearLayout faceListLayout, menuLayout, groupInfoLayout;
	LinearLayout editTotalLayout, editLayout,
			recordLayout, downSoundLayout;
	TextView normalFaceTextView, qqEmoTextView, soundTextView;
	ImageView soundImageView,
			recordingView;// 底部录音按钮
	TextView nicknameView, redioTimeText;// 昵称、录音时间
	ImageView editModel1View , editModel2View , writeStateView , soundStateView;
	ProgressBar startingProgressBar;
	BounceListView dataList;
	TextView toastView = null;
	Toast toast = null;
	Timer timer;
	GestureDetector gestureDetector;
	// *****************************变量****************************//
	String chatTitle;
	String pendingText = null;
	String imagePath = "";
	/**
	 * Destination file for cropPhoto, which passes new File(outputPath) to the crop screen, so it
	 * must be set before cropPhoto is called.
	 */
	String outputPath = null;
	/**
	 * Source bitmap for sendImage; it is recycled after a send and again in onDestroy.
	 */
	public Bitmap currentBitmap;
	ChatController presenter = null;
	Long lastMessageId = 0L;//不用
	Long remoteId = 0L;
	/**
	 * Peer id for this chat; it keys history and unread lookups, serves as the fallback title and
	 * is checked against system users.
	 */
	Long userId = 0L;
	/**
	 * Set by handleSystemMessage only while it is still zero or below and the broadcast carries a
	 * positive value.
	 */
	Long cid = 0L;
	long lastTime;
	int faceId = 0;
	int sendStatus = 0;//不用
	int lastPosition = -1;
	/**
	 * 1 selects the seamless mode and 0 the default mode (see setInputMode); it is also sent to
	 * the crop screen as "showindex".
	 */
	int inputMode = 0; 
	/**
	 * 0 shows faceList1 and 1 shows faceList2; it is saved as "Last_Emoindex" in onDestroy and
	 * read back in initViews.
	 */
	int emoIndex = 0;
	int unreadCount = 0;
	int retryCount = 0;
	int pendingCount = 0;
	/**
	 * 1 gets the fixed system-message header and a reduced header; 2 enables scene images in
	 * setImageId and title updates in handleSystemMessage.
	 */
	int chatType = 0;
	int scrollOffset = 0;//不用
	public static int sharedState = 0;
	static boolean sendEnabled = true;
	boolean isInitialized = false;
	boolean isVoiceMode = false;
	boolean isShowingFace = false;
	/**
	 * Reset to false in initViews and set to true only when groupId is above zero.
	 */
	boolean isGroupChat = false;
	/**
	 * Set by initViews when AppConfig reports userId as a system user; it hides the mode
	 * indicators and limits the menus and recording.
	 */
	boolean isSystemChat = false;
	boolean isTyping = false;
	boolean canShowImage = false;
	boolean isDestroyed = false;
	boolean isGestureActive;
	boolean isLoadingHistory = false;//是否在加载历史记录
	boolean isLoadingMore = false;
	boolean isHeadsetPlugged = false;
	boolean isLocked = false;
	/**
	 * Written by HeadsetPlugReceiver: true after a plug-in broadcast, false after an unplug.
	 */
	boolean isHeadsetOn = false;
	boolean isRecordingVisible = false;
	boolean isNotifyOn = false;
	boolean isRecording = false;
	boolean isPlaying = false;
	boolean isSoundOn = true;
	boolean isCanceled = false;
	boolean isRecordPressed = false;
	boolean isPaused = false;
	/**
	 * Above zero means a group chat, which changes the header, the title and the input-mode
	 * handling.
	 */
	long groupId = 0L;
	long imageId = 0L;
	long lastRecordId = -1L;
	long lastActiveTime = 0L;
	long lastReadId = -1L;
	ArrayList<ChatMessage> messageList;
	ChatAdapter chatAdapter;
	RefreshLoadProcessBar loadProgressBar;
	ChatHistoryDao historyManager = null;
	ChatSessionDao sessionHelper = null;
	GroupDao dbHelper = null;
	LinearLayout titleLayout,titleLayoutAlt;
	/**
	 * Speaker preference; it is reapplied when a headset is unplugged and at initViews.
	 */
	boolean isSpeakerOn = false;
	LinkedHashMap<Long, ChatMessage> pendingMessages =  new LinkedHashMap<Long, ChatMessage>(1);
	LinkedHashMap<Long, ChatMessage> sentMessages = new LinkedHashMap<Long, ChatMessage>(1);
	/**
	 * A new receiver is created and registered in each onResume; onPause unregisters it and clears
	 * this field, so each registration is paired with one unregistration.
	 */
	HeadsetPlugReceiver headsetReceiver = null;
	/**
	 * Obtained lazily in onResume; proximitySensor is looked up once and then reused.
	 */
	public SensorManager sensorManager;
	public Sensor proximitySensor;
	AnimationDrawable sendingAnim = null;
	AnimationDrawable receivingAnim = null;
	AnimationDrawable loadingAnim = null;
	public boolean Tag = false;
	PlaySession playSession = null;
	/**
	 * Its listener is set to presenter.playListener in initViews.
	 */
	SessionManager playManager = new SessionManager();
	/**
	 * Registered with the host activity in the constructor for four request codes.
	 */
	RequestCallback chatListener = new ChatRequestCallback(this);
	View.OnClickListener clickListener = new MessageClickListener(this);
	ActionListener speechListener = new RecordActionListener(this);
	RequestCallback voiceListener = new SendResultCallback(this);
	SensorEventListener sensorListener = new ProximitySensorListener(this);
	RequestCallback downloadListener = new DownloadCallback(this);
	public View.OnTouchListener touchListener = new RecordTouchListener(this);
	
	/**
	 * 监听耳机插拔，state 0:拔出 1:插入
	 */
	public static class HeadsetPlugReceiver extends BroadcastReceiver {
		/**
		 * The chat view whose headset flag and speaker routing this receiver updates.
		 */
		final View_Chating_UI chatUI;

		public HeadsetPlugReceiver(View_Chating_UI chatUI) {
			this.chatUI = chatUI;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a "state" extra are ignored, because the default of 0 would
			// otherwise read as an unplug. State values other than 0 and 1 are also ignored.
			if (intent.hasExtra("state")) {
				// Unplugged: audio goes back to the user's speaker preference.
				if (intent.getIntExtra("state", 0) == 0) {
					chatUI.isHeadsetOn = false;
					SessionManager playManager=chatUI.playManager;
					SessionManager.setSpeakerOn(chatUI.isSpeakerOn);
				} else if (intent.getIntExtra("state", 0) == 1) {
					// Plugged in: the speaker is turned off so playback goes to the headset.
					chatUI.isHeadsetOn = true;
					SessionManager playManager=chatUI.playManager;
					SessionManager.setSpeakerOn(false);
				}
			}
		}
	}

	public View_Chating_UI(Context context, Container_Activity containerActivity) {
		super(context, containerActivity);
		// The layout is set before anything else, because the findView calls in initViews depend
		// on it.
		setContentLayout(R.layout.view_chat_chating);
		// Responses for request codes 0x03, 0x1a, 0x19 and 0x18 from the host activity are sent to
		// chatListener.
		getHostActivity().registerRequestCallback(this.chatListener,new int[] { 0x03, 0x1a, 0x19, 0x18 });
	}
	/**
	 * 清空聊天记录
	 */
	public final void clearMessages() {
		// Clears the persisted history stored under the fixed key "8000", then the in-memory list,
		// then redraws. messageList must be non-null here.
		ChatHistoryDao.clearMessages("8000");
		this.messageList.clear();
		refreshList();
	}

	/**
	 * 显示警告对话框
	 * 
	 * @param str
	 */
	public final void showErrorDialog(String str) {
		// Builds a one-button OK dialog with the logo icon and the standard title; touching
		// outside closes it. applyStyle runs after all setters and before show.
		AlertDialog diaLg = new AlertDialog(getHostActivity());
		diaLg.setDialogIcon(SystemEnum.DialogsIco.Logo);
		diaLg.setTitle(R.string.diao_title_string);
		diaLg.setCanceledOnTouchOutside(true);
		diaLg.setMessageText(str);
		diaLg.setButtonType(SystemEnum.DialogType.ok, null);
		diaLg.applyStyle();
		diaLg.show();
	}
	/**
	 * 显示图片编辑菜单
	 * 
	 * @param flowsType
	 */
	private void showViewFlow(MyViewFlowsType flowsType) {
		// Returns early once onDestroy has released the panel.
		if (this.imgVideoLayout == null) {
			return;
		}
		// When showFlow returns 1, the flow is reloaded. The listener is attached again on every
		// call.
		if (this.imgVideoLayout.showFlow(flowsType) == 1) {
			this.imgVideoLayout.reloadFlow(flowsType);
		}
		this.imgVideoLayout.setFlowListener(new FlowMenuListener(this));
	}
	final void updateMenuFlow(long messageId, boolean isLocal) {
		// Picks the long-press menu. A recorded message (id above zero) or a local one gets the
		// base menu. Otherwise chatType 1 or system chats get the cut/video-only menu and all
		// other chats get the menu that also has voice. Example: messageId 0, isLocal false,
		// chatType 2, not a system chat, gives ChatMenu_CutVideo_Voice.
		if (messageId > 0L || isLocal) {
			showViewFlow(MyViewFlowsType.ChatMenu_Base);
		} else if (chatType == 1 || isSystemChat) {
			showViewFlow(MyViewFlowsType.ChatMenu_CutVideoOnly);
		} else {
			showViewFlow(MyViewFlowsType.ChatMenu_CutVideo_Voice);
		}
	}

	static void idleHook() {
	}

	static void reservedHook() {
	}

	static void spareHook() {
	}

	/**
	 * 改变聊天模式
	 * 
	 * @param mode 1:无痕 0:默认
	 * @param showHint true,显示聊天模式帮助
	 */
	final void setInputMode(int mode, boolean showHint) {
		// If inputEdit is missing, nothing happens and inputMode is left unchanged.
		if (inputEdit != null) {
			// Group and system chats have no chat modes: the hint is cleared, the indicators are
			// removed and inputMode keeps its old value.
			if ((chatType == 1 || groupId > 0L) || isSystemChat) {
				inputEdit.setHint("");
				//如果是群聊天和系统聊天    
				setEditModelVisible(false);
				return;
			} else {
				inputMode = mode;
				// 设置输入框提示                
				if(mode == 1)                        
						inputEdit.setHint(R.string.chating_edit_hitetext_seamless);
				else inputEdit.setHint(""); 
				// The two indicator images swap drawables, so the highlighted one shows which mode
				// is active.
				if (mode == 1) { 
					if(editModel1View!=null) editModel1View.setBackgroundResource(R.drawable.chating_down_edit_showimg1);
					if(editModel2View!=null) editModel2View.setBackgroundResource(R.drawable.chating_down_edit_showimg2);
				} else { 
					if(editModel1View!=null) editModel1View.setBackgroundResource(R.drawable.chating_down_edit_showimg2);
					if(editModel2View!=null) editModel2View.setBackgroundResource(R.drawable.chating_down_edit_showimg1); 
				} 
				// With showHint set, the input box plays its collapse animation and a dialog
				// explains the chosen mode.
				if (showHint) {
					//显示聊天模式帮助                    
					animateEditInput(0);
					showErrorDialog(mode == 1 ? ResourceUtil
						.getString(R.string.chating_dialog_showtext_seamless): ResourceUtil
							.getString(R.string.chating_dialog_showtext));                
				}
			}
		}
	}
	/**
	 * true makes the indicators INVISIBLE, which keeps their layout space; false makes them GONE,
	 * which removes it. initViews calls true first and later false for chat kinds that have no
	 * modes.
	 */
	private void setEditModelVisible(boolean flag) {
		if(flag){
			if (editModel1View != null) {
				editModel1View.setVisibility(View.INVISIBLE);
			}
			if (editModel2View != null) {
				editModel2View.setVisibility(View.INVISIBLE);
			}
		}else{
			if (editModel1View != null) {
				editModel1View.setVisibility(View.GONE);
			}
			if (editModel2View != null) {
				editModel2View.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 设置图片ID
	 */
	final void setImageId(long imageId) {
		// The image id is stored only for chatType 2, non-group chats and a positive id; in any
		// other case the previous imageId and imagePath are kept.
		if (this.chatType == 2 && this.groupId <= 0L && imageId > 0L) {
			this.imageId = imageId;
		}
		if (this.chatType == 2) {
			if (this.groupId <= 0L) {
				if (imageId > 0L) {
					// Resolves the local path of the scene image named by the id.
					this.imagePath = MediaManager.getFilePath(String.valueOf(imageId),
							MediaManager.FileType.SceneImage, true);
				}
			}
		}
	}

	/**
	 * The view must be attached to a window, because its window token identifies which keyboard to
	 * hide.
	 */
	final void hideSoftInput(View view) {
		((InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 设置是否对方收到消息
	 * 
	 * @param status
	 */
	final void updateSendResult(String serverId, String localId, int status,
			String bubbleCount, String unlockLevel, long rid, String msg) {
		// An empty localId skips the update. serverId is dereferenced for every non-null message,
		// so it must not be null.
		if (!StringUtils.isEmpty(localId)) {
			if (messageList != null && messageList.size() > 0) {
				for (ChatMessage messageVO : messageList) {
					// A message is a candidate only when serverId ends with its toUserId. A
					// recorded message (recordId above zero) then matches by rid; an unrecorded
					// one matches by localId.
					if (messageVO != null && serverId.endsWith(messageVO.toUserId)) {
						if (messageVO.recordId > 0L) {
							if (rid != messageVO.recordId) {
								continue;
							}
						} else if (!messageVO.localId.equals(localId)) {
							continue;
						}
						// Only media messages are updated, and the loop stops at the first one. A
						// matched message without media does not stop the search.
						if (messageVO.mediaType > 0 && messageVO.media != null) {
							messageVO.media.progress = status;
							// Status -2 means failure: state becomes 4. The presenter is told only
							// when the message was never recorded and a non-empty msg came back.
							if (status == -2) {
								messageVO.state = 4;
								if (messageVO.recordId <= 0L
										&& !StringUtils.isEmpty(msg)) {
									this.presenter.onSendFailed();
								}
								refreshList();
								break;
							}
							// Status 100 means completion: non-empty returned values replace
							// media.url and media.thumbUrl, and state becomes 6. Any other status,
							// for example 50, only sets progress to 50 and does not redraw.
							if (status == 100) {
								if (bubbleCount != null
										&& !"".equals(bubbleCount)) {
									messageVO.media.url = bubbleCount;
								}
								if (unlockLevel != null
										&& !"".equals(unlockLevel)) {
									messageVO.media.thumbUrl = unlockLevel;
								}
								messageVO.state = 6;
								refreshList();
							}
							break;
						}
					}
				}
			}
		}
	}
	final void setFaceListVisible(boolean flag) {
		if (faceListLayout != null) {
			if (flag) {
				faceListLayout.setVisibility(View.VISIBLE);
			} else {
				faceListLayout.setVisibility(View.GONE);
			}
		}
	}
	final void setImgVideoVisible(boolean flag) {
		if (imgVideoLayout != null) {
			// Behaves as a toggle: calling it with true while the panel is already visible hides
			// it, so two calls with true show and then hide it.
			if (flag && imgVideoLayout.getVisibility() != View.VISIBLE) {
				imgVideoLayout.setVisibility(View.VISIBLE);
			} else {
				imgVideoLayout.setVisibility(View.GONE);
			}
		}
	}
	final void setDownSoundVisible(boolean flag) {
		// The recording panel and the text edit row are never shown together.
		if (flag) {
			if (downSoundLayout != null) {
				downSoundLayout.setVisibility(View.VISIBLE);
			}
			if (editLayout != null) {
				editLayout.setVisibility(View.GONE);
			}
		} else {
			if (downSoundLayout != null) {
				downSoundLayout.setVisibility(View.GONE);
			}
			if (editLayout != null) {
				editLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	final void setEditLayoutVisible(boolean flag) {
		if (editLayout != null) {
			// The videoButton and inputButton switch with the edit row: video shows next to the
			// text row and input shows while it is hidden. Nothing changes when editLayout is
			// missing.
			if (flag) {
				editLayout.setVisibility(View.VISIBLE);
			} else {
				editLayout.setVisibility(View.GONE);
			}
			if (flag) {
				if (inputButton != null) {
					inputButton.setVisibility(View.GONE);
				}
				if (videoButton != null) {
					videoButton.setVisibility(View.VISIBLE);
				}
			} else {
				if (inputButton != null) {
					inputButton.setVisibility(View.VISIBLE);
				}
				if (videoButton != null) {
					videoButton.setVisibility(View.GONE);
				}
			}
		}
	}
	final void setEmoTab(int emo) {
		// The index is stored even if the face panel is missing. Only 0 and 1 change the views;
		// any other value is stored with no visible effect.
		emoIndex = emo;
		if (faceListLayout != null) {
			if (emoIndex == 0) {
				if (normalFaceTextView != null) {
					normalFaceTextView
					.setBackgroundResource(R.drawable.chating_down_emo_s);
				}
				if (qqEmoTextView != null) {
					qqEmoTextView
					.setBackgroundResource(R.drawable.chating_down_emo_n);
				}
				if (faceList1 != null) {
					this.faceList1.setVisibility(View.VISIBLE);
				}
				if (faceList2 != null) {
					this.faceList2.setVisibility(View.GONE);
				}
			} else if (emoIndex == 1) {
				if (normalFaceTextView != null) {
					normalFaceTextView
					.setBackgroundResource(R.drawable.chating_down_emo_n);
				}
				if (qqEmoTextView != null) {
					qqEmoTextView
					.setBackgroundResource(R.drawable.chating_down_emo_s);
				}
				if (faceList1 != null) {
					this.faceList1.setVisibility(View.GONE);
				}
				if (faceList2 != null) {
					this.faceList2.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	public final void cropPhoto(Uri uri) {
		int length = 0;
		// The crop side length comes from ImageSizeHelper and is used for both outputX and
		// outputY, with a 1:1 aspect ratio.
		length = ImageSizeHelper.getCropSize();
		try {
			Intent intent = new Intent(getHostActivity(),CropPhoto.class);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", false);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", length);
			intent.putExtra("outputY", length);
			intent.putExtra("scale", false);
			intent.putExtra("return-data", false);
			intent.putExtra("quality", 80);
			intent.putExtra("showindex", this.inputMode);
			intent.putExtra("output",Uri.fromFile(new File(this.outputPath)));
			// Request code 3 identifies the crop result in the host activity's result handling. If
			// the crop screen cannot be found, the exception is caught and nothing further
			// happens.
			getHostActivity().startActivityForResult(intent, 3);
			return;
		} catch (ActivityNotFoundException localActivityNotFoundException) {
		}
	}
	private boolean tryLoadHistory(boolean load) {
		boolean flag = true;
		// Returns false while a history load is already running.
		synchronized (dataList) {
			if (isLoadingHistory)
				return false;
		}
		if (historyManager == null)
			historyManager = new ChatHistoryDao();
		else
			isLoadingHistory = false;
		if (messageList != null) {
			// More history exists when fewer messages are loaded than are stored for this user and
			// group. Example: 20 loaded of 35 stored returns true and starts a load if load is
			// set; 35 of 35 returns false.
			if (messageList.size() < ChatHistoryDao.getMessageCount(
					String.valueOf(userId), Long.valueOf(groupId))) {
				// 加载聊天历史
				if (load) {
					// Shows the spinner, marks loading in progress and asks the presenter for
					// older messages. With load false the method only reports whether more history
					// exists.
					setLoadingVisible(1);//显示加载中
					isLoadingHistory = true;
					presenter.loadHistory();
				}
			} else {
				flag = false;
				isLoadingHistory = false;
			}
		} else {
			flag = false;
			isLoadingHistory = false;
		}
		return flag;
	}

	/**
	 * 设置加载中控件
	 * 
	 * @param type
	 *            0:取消 1:加载历史
	 */
	final void setLoadingVisible(int type) {
		// Does nothing when the progress bar was not found.
		if (loadProgressBar != null) {
			if (type == 0) {
				loadProgressBar.setVisibility(View.GONE);
			} else {
				// Auto-scroll to the bottom is turned off while older rows load, so the list does
				// not jump away from the top. Hiding the bar does not turn it back on.
				dataList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
				loadProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置录音按下
	 */
	final void setRecordPressed(boolean isPressed) {
		// Recording-press changes are ignored in system and group chats.
		if (this.isSystemChat || this.groupId > 0L) {
			return;
		}
		if (isPressed) {
			this.isRecordPressed = true;
		} else {
			this.isRecordPressed = false;
		}
	}

	/**
	 * 更新聊天列表数据
	 */
	final void updateMessageStatus(long rid, String touid, String fromuid,
			int state) {
		// Does nothing for a null or empty list; otherwise it redraws once after the loop.
		if (messageList != null) {
			if (messageList.size() > 0) {
				for (ChatMessage messageVO : messageList) {
					// Only messages with direction 0 that are addressed to touid are candidates.
					// Every candidate that matches is updated, not only the first.
					if (messageVO.toUserId.equals(touid) && messageVO.direction == 0) {
						// A matching positive rid selects the message by recordId. Otherwise,
						// including when a positive rid does not match, the message is selected by
						// localId equal to fromuid.
						if (rid > 0 && rid == messageVO.recordId) {
							// State 4 applies only to messages still in state 0; any other state
							// applies unless the message is already in state 3. Example: state 2
							// receiving 4 stays 2; state 1 receiving 5 becomes 5; state 3
							// receiving 5 stays 3.
							if (state == 4) {
								if (messageVO.state == 0) {
									messageVO.state = state;
								}
							} else {
								if (messageVO.state != 3) {
									messageVO.state = state;
								}
							}
						} else {
							if (messageVO.localId.equals(fromuid)) {
								if (state == 4) {
									if (messageVO.state == 0) {
										messageVO.state = state;
									}
								} else {
									if (messageVO.state != 3) {
										messageVO.state = state;
									}
								}
							}
						}
					}
				}
				refreshList();
			}
		}
	}
	final void handleSystemMessage(Intent intent) {
		long cid = intent.getLongExtra("cid", 0L);
		String groupName = intent.getStringExtra("name");
		// Runs only when the broadcast has a non-empty name and its "userid" list contains this
		// chat's userId.
		if (!StringUtils.isEmpty(groupName)) {
			ArrayList<String> listUser = StringUtils.toList(intent
					.getStringArrayExtra("userid"));
			if (listUser != null && listUser.size() > 0) {
				if (listUser.contains(String.valueOf(this.userId))) {
					boolean isReject = intent.getBooleanExtra(
							"check", false);
					if (this.cid <= 0L && cid > 0L) {
						this.cid = cid;
					}
					// The update is applied unless the broadcast is a rejection ("check" true) for
					// a chatType 2 chat whose title has already changed from the default userId.
					if (!isReject
							|| (this.chatType != 2 || this.chatTitle
									.equals(String.valueOf(this.userId)))) {
						// 收取系统消息
						if (this.groupId <= 0) {
							this.chatTitle = groupName;
							this.nicknameView.setText("系统消息");
							ChatHistoryDao.updateChatTitle(
									String.valueOf(this.userId),
									this.chatTitle, this.chatType);
						}
						// For chatType 2, messages of type 30 or 32 take the new title, and the
						// list is redrawn after each one.
						if (this.chatType == 2 && this.messageList != null) {
							for (ChatMessage messageVO : messageList) {
								if (messageVO != null
										&& (messageVO.type == 30
										|| messageVO.type == 32)) {
									messageVO.title = this.chatTitle;
									refreshList();
								}
							}
						}
					}
				}
			}
		}
	}
	final void syncChatType() {
		int type = this.chatType;
	}

	@Override
	public void onInit(Object a) {

	}

	@Override
	public void onDestroy(Object o) {
		// Releasing the flow controls turns showViewFlow and setImgVideoVisible into no-ops from
		// here on.
		if (faceList1 != null) {
			faceList1 = null;
		}
		if (faceList2 != null) {
			faceList2 = null;
		}
		if (imgVideoLayout != null) {
			imgVideoLayout = null;
		}
		if (chatAdapter != null) {
			// Playback is stopped before the adapter is released and its reference dropped.
			chatAdapter.getVoicePlayer().stop();
		}
		if (chatAdapter != null) {
			chatAdapter.release();
		}
		chatAdapter = null;
		clearInput();
		// Saves the current emoji tab so initViews can restore it next time.
		AppPrefs.putInt("Last_Emoindex", emoIndex);
		ImageUtil.recycleBitmap(currentBitmap);
		System.gc();
	}

	@Override
	public void onPause() {
		// Voice playback is paused here and resumed at the end of onResume.
		if (chatAdapter != null) {
			chatAdapter.getVoicePlayer().pause();
		}
		if (headsetReceiver != null) {
			// Unregistering and clearing the field pairs with the new registration in onResume.
			getAppContext().unregisterReceiver(headsetReceiver);
			headsetReceiver = null;
		}
		if (this.sensorManager != null) {
			this.sensorManager.unregisterListener(this.sensorListener);
		}
	}

	final void clearInput() {
		if (this.inputEdit != null) {
			String text = this.inputEdit.getText().toString().trim();
			if (!StringUtils.isEmpty(text)) {

			}
		}
	}
	@Override
	public void onResume() {
		// Stops any voice playback that is already running before this screen becomes active.
		VoiceManager.getInstance().stop();
		// 注册一个监听耳机状态的BroadcastReceiver
		headsetReceiver = new HeadsetPlugReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		getAppContext().registerReceiver(headsetReceiver, intentFilter);

		// Errors from the sensor service or sensor registration are caught, so a device without a
		// proximity sensor still resumes.
		try {
			if (this.sensorManager == null) {
				this.sensorManager = (SensorManager) getAppContext()
						.getSystemService(Context.SENSOR_SERVICE);
			}
			if (this.proximitySensor == null) {
				this.proximitySensor = this.sensorManager
						.getDefaultSensor(Sensor.TYPE_PROXIMITY);// 距离传感器
			}
			this.sensorManager.registerListener(this.sensorListener,
					this.proximitySensor, SensorManager.SENSOR_DELAY_UI);// 注册距离传感器
		} catch (Exception e) {

		}
		// Each resume starts from the same bottom bar: face, attachment and recording panels
		// hidden, text edit row shown.
		setFaceListVisible(false);
		setImgVideoVisible(false);
		setDownSoundVisible(false);
		setEditLayoutVisible(true);
		
		if (chatAdapter != null) {
			chatAdapter.getVoicePlayer().resume();
		}
		// The base class is resumed only after the listeners and panels are set up.
		super.onResume();
	}

	public final ChatController getPresenter() {
		return this.presenter;
	}

	final void initViews() {
		this.titleLayout = ((LinearLayout) findView(R.id.view_chating_title_layout));
		this.titleLayoutAlt = ((LinearLayout) findView(R.id.view_chating_title_layout));
		this.groupButton = ((ImageButton) findView(R.id.view_chating_groupbutton));
		this.topMoreButton = ((ImageButton) findView(R.id.view_chating_topmore));
		this.phoneCallButton = ((ImageButton) findView(R.id.view_chating_phonecall));
		this.typeMenuButton = ((ImageButton) findView(R.id.view_chating_type_menu));
		this.smsSignView = ((TextView) findView(R.id.view_chating_smssign_view));
		this.smsSignRightView = ((TextView) findView(R.id.view_chating_smssign_right_view));
		this.addFriendButton = ((ImageButton) findView(R.id.view_chating_addfriend));
		// Dividers and animation and drawing caches are turned off for the message list.
		this.dataList = ((BounceListView) findView(R.id.view_chating_datalist));
		this.dataList.setDivider(null);
		this.dataList.setAnimationCacheEnabled(false);
		this.dataList.setDrawingCacheEnabled(false);
		this.loadProgressBar =((RefreshLoadProcessBar) findView(R.id.view_chating_progress_bar));
		this.loadProgressBar.setVisibility(View.GONE);
		this.nicknameView = ((TextView) findView(R.id.view_chating_nickname));
		this.writeStateView =((ImageView) findView(R.id.view_chating_write_state));
		this.soundStateView =((ImageView) findView(R.id.view_chating_sound_state));
		this.remarkText = ((TextView) findView(R.id.view_chating_remark));
		this.inputEdit = ((EditText) findView(R.id.view_chating_edit_input));
		this.fastInputButton =((ImageButton) findView(R.id.chating_edit_fastinput));
		this.sendButton = ((Button) findView(R.id.view_chating_button_send));
		this.backButton = ((Button) findView(R.id.chat_chating_back));
        //隐藏键盘
        View ll_focus = (View) findView(R.id.gloable_get_focus);
        ll_focus.setFocusableInTouchMode(true);
        ll_focus.setFocusable(true);
        ll_focus.requestFocus();
		this.editModel1View =((ImageView) findView(R.id.chating_edit_model1));
		this.editModel2View =((ImageView) findView(R.id.chating_edit_model2));
		// Indicators start INVISIBLE; group, system and chatType 1 chats switch them to GONE
		// below.
		setEditModelVisible(true);
		this.addButton = ((Button) findView(R.id.view_chating_button_add));
		this.videoButton =
				((Button) findView(R.id.view_chating_button_video));
		this.inputButton =
				((Button) findView(R.id.view_chating_button_input));
		this.faceListLayout =((LinearLayout) findView(R.id.linelayout_facelist));
		this.imgVideoLayout =((Chating_Down_View_Control) findView(R.id.linelayout_img_video_layout));
		this.faceList1 =((Chating_Down_View_Control) findView(R.id.linelayout_facelist1));
		this.faceList2 =((Chating_Down_View_Control) findView(R.id.linelayout_facelist2));
		this.normalFaceTextView =
				((TextView) findView(R.id.linelayout_facelist_text_nomal));
		this.qqEmoTextView =
				((TextView) findView(R.id.linelayout_facelist_text_qqemo));
		// Each emoji panel loads its own face set once; setEmoTab only switches between them.
		this.faceList1.showFlow(MyViewFlowsType.DefaultFace);
		this.faceList2.showFlow(MyViewFlowsType.DefaultGifFace);
		this.editLayout =((LinearLayout) findView(R.id.linelayout_edit));
		this.editTotalLayout =((LinearLayout) findView(R.id.linelayout_edit_total));
		this.recordLayout =
				((LinearLayout) findView(R.id.layout_record));
		this.redioTimeText =
				((TextView) findView(R.id.redio_time_text));
		this.startingProgressBar =(ProgressBar) findView(R.id.redio_starting_img);
		this.downSoundLayout =
				((LinearLayout) findView(R.id.layout_down_sound_recording));
		this.soundTextView = ((TextView) findView(R.id.chating_texeview_sound));
		this.soundImageView =((ImageView) findView(R.id.chating_iv_sound));
		this.recordingView =
				((ImageView) findView(R.id.recording_view));

		SessionManager playManager =this.playManager;
		// Applies the speaker preference, resets the audio helper and connects playback events to
		// the presenter, which must already exist.
		SessionManager.setSpeakerOn(this.isSpeakerOn);
		AudioHelper.getInstance().reset();
		this.playManager.listener = this.presenter.playListener;

		// A reusable toast with a custom gray text view, placed 80 pixels above the bottom.
		this.toast = new Toast(getHostActivity());
		this.toast.setDuration(10000);
		this.toast.setGravity(Gravity.BOTTOM, 0, 80);
		this.toastView = new TextView(getHostActivity());
		this.toastView
		.setBackgroundResource(R.drawable.chat_item_gray_bg);
		this.toastView.setPadding(6, 6, 6, 6);
		this.toastView.setTextColor(Color.rgb(255, 255, 255));
		this.toast.setView(this.toastView);

		// isGroupChat is reset here, so only the groupId check below can set it.
		this.isGroupChat = false;
		// chatType 1 keeps only the more button in the header and removes the mode indicators; it
		// gets no title or length limit.
		if (this.chatType == 1) {
			if (this.isGroupChat) {
				this.remarkText.setVisibility(View.GONE);
				this.typeMenuButton.setVisibility(View.GONE);
				this.topMoreButton.setVisibility(View.VISIBLE);
				this.phoneCallButton.setVisibility(View.GONE);
				this.addFriendButton.setVisibility(View.GONE);
				this.groupButton.setVisibility(View.GONE);
				if (this.menuLayout != null) {
					this.menuLayout.setVisibility(View.GONE);
				}
			} else {
				this.typeMenuButton.setVisibility(View.GONE);
				this.remarkText.setVisibility(View.GONE);
				this.topMoreButton.setVisibility(View.VISIBLE);
				this.addFriendButton.setVisibility(View.GONE);
				this.groupButton.setVisibility(View.GONE);
				this.phoneCallButton.setVisibility(View.GONE);
			}
			setEditModelVisible(false);
		} else {
			// All other chat types reset isSystemChat and limit input to 200 characters.
			this.isSystemChat = false;
			InputFilter[] inputFilterArrayOfInputFilter = 
					new InputFilter[1];
			//限制EditText输入的最大长度
			inputFilterArrayOfInputFilter[0] = new InputFilter.LengthFilter(200);
			this.inputEdit.setFilters(inputFilterArrayOfInputFilter);
			if (this.groupId > 0L) {
				//群聊
				this.addFriendButton.setVisibility(View.GONE);
				this.phoneCallButton.setVisibility(View.GONE);
				this.groupButton.setVisibility(View.GONE);
				this.topMoreButton.setVisibility(View.VISIBLE);
				this.typeMenuButton.setVisibility(View.GONE);

				this.isGroupChat = true;
				// The group name is looked up when none was passed in, then the member count is
				// added. Example: "Team" with 5 members becomes "Team(5人)"; with no name the title
				// is "群聊(5人)".
				if (StringUtils.isEmpty(this.chatTitle)) {
					this.chatTitle = GroupDao.getGroupName(Long.valueOf(this.groupId));
				}
				if (StringUtils.isEmpty(this.chatTitle)) {
					this.chatTitle = "群聊(" + this.presenter.getMemberCount(this.groupId)
							+ "人)";
				} else {
					this.chatTitle = this.chatTitle
							+ "("
							+ this.presenter.getMemberCount(this.groupId)
							+ "人)";
				}
				if (this.menuLayout != null) {
					this.menuLayout.setVisibility(View.GONE);
				}

				setEditModelVisible(false);
			} else {
				//个人聊天
				this.addFriendButton
				.setVisibility(View.GONE);
				this.phoneCallButton
				.setVisibility(View.GONE);
				this.groupButton
				.setVisibility(View.GONE);
				this.topMoreButton.setVisibility(View.VISIBLE);
				this.typeMenuButton
				.setVisibility(View.GONE);
				// A blank title falls back to the peer id. System users get the fixed title "聊吧"
				// and are marked as system chats.
				if ((this.chatTitle == null)
						|| ("".equals(this.chatTitle.trim()))) {
					this.chatTitle = String.valueOf(this.userId);
				}
				if (AppConfig.isSystemUser(String.valueOf(this.userId))) {
					this.chatTitle = "聊吧";
					this.isSystemChat = true;
				}
				if (this.groupInfoLayout != null) {
					this.groupInfoLayout.setVisibility(View.VISIBLE);
				}
			}
			// The SMS signs and the remark are always hidden for these chat kinds; the checks
			// below set the header buttons for system, one-to-one and group chats.
			this.smsSignView.setVisibility(View.GONE);
			this.smsSignRightView.setVisibility(View.GONE);
			this.remarkText.setVisibility(View.GONE);
			if (this.isSystemChat) {
				//系统聊天
				this.phoneCallButton.setVisibility(View.GONE);
				this.topMoreButton.setVisibility(View.VISIBLE);
				this.typeMenuButton.setVisibility(View.GONE);
				setEditModelVisible(false);
			} else if (this.groupId == 0L) {
				//个人聊天
				this.phoneCallButton
				.setVisibility(View.GONE);
				this.topMoreButton.setVisibility(View.VISIBLE);
			} else if (this.groupId > 0L) {
				//群聊
				this.phoneCallButton
				.setVisibility(View.GONE);
				this.topMoreButton.setVisibility(View.VISIBLE);
				this.addFriendButton
				.setVisibility(View.GONE);
				this.typeMenuButton
				.setVisibility(View.GONE);
			}
		}
		// chatType 1 computes no title above, so it keeps the fixed system-message header.
		this.nicknameView.setText(this.chatType == 1 ? "系统消息" : this.chatTitle);
		// chatType 1 has no fast-input button; every other chat shows the add and video buttons.
		if (this.chatType == 1) {
			this.fastInputButton.setVisibility(View.GONE);
		} else {
			this.addButton.setVisibility(View.VISIBLE);
			this.videoButton.setVisibility(View.VISIBLE);
		}
		// Applies the stored input mode without showing the help dialog, then restores the last
		// emoji tab (default 0).
		setInputMode(this.inputMode, false);
		this.emoIndex = AppPrefs.getInt("Last_Emoindex",0);
		setEmoTab(this.emoIndex);
	}

	// 更新聊天列表
	final void refreshList() {
		// Does nothing before the adapter exists or after onDestroy; exceptions from the redraw
		// are caught.
		try {
			if (this.chatAdapter != null)
				this.chatAdapter.notifyDataSetChanged();
		} catch (Exception localException) {
		}
	}

	final void checkActivityState() {
		if (ActivityChecker.isActivityOnTop(getHostActivity(), ChatController.class)) {
			int type = this.chatType;
		}
	}

	/**
	 * 设置发送图片结果
	 * 
	 * @param filePath
	 * @param isCamera
	 */
	public final void sendImage(String filePath, boolean isCamera) {
		// With no bitmap, an error toast is shown, with a different message for a camera capture
		// and a picked image.
		if (this.currentBitmap != null) {
			String tempPath = MediaManager.getFileName(filePath);
			// The full-size bitmap is saved under the Image directory, using a file name derived
			// from filePath.
			String tempPath2 = MediaManager.getTypedFilePath(MediaManager.FileType.Image,tempPath, true);
			int width = this.currentBitmap.getWidth();
			int height = this.currentBitmap.getHeight();
			BitmapFileUtil.saveBitmap(this.currentBitmap, tempPath2, 0);
			// A scaled copy sized by ImageSizeHelper overwrites filePath. The presenter sends the
			// file name only if that save succeeds.
			int heightTemp = ImageSizeHelper.getScaledSize(width, height);
			Bitmap scaledBitmap = ImageUtil.scaleBitmap(heightTemp,this.currentBitmap, false);
			if (BitmapFileUtil.saveBitmap(scaledBitmap, filePath, 0)) {
				this.presenter.sendImageFile(tempPath);
			}
			// Camera captures, or cases where canShowImage is false, are recycled at once;
			// otherwise a slightly higher-priority BitmapRecycleThread handles it.
			if ((isCamera) || (!this.canShowImage)) {
				ImageUtil.recycleBitmap(currentBitmap);
			} else {
				Thread thread = new BitmapRecycleThread(this);
				thread.setPriority(Thread.NORM_PRIORITY + 1);
				thread.start();
			}
		} else {
			if (isCamera) {
				Toast
				.makeText(
						getHostActivity(),
						ResourceUtil.getAppString(R.string.chating_sendimg_error_text2),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast
				.makeText(
						getHostActivity(),
						ResourceUtil.getAppString(R.string.chating_sendimg_error_text3),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 输入框缩放动画，0:收起 1:展开 2:显示快捷输入按钮
	 */
	final void animateEditInput(int mode) {
		// Modes 0 and 1 scale the input box horizontally around its center over 150 ms: 0 shrinks
		// it from full width to zero, 1 grows it back. Mode 2 only shows the fast-input button;
		// other values do nothing.
		if ((mode == 0) || (mode == 1)) {
			Animation scaleAnimation = null;
			if (mode == 0) {
				scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, 1,
						0.5F, 1, 0.5F);
			} else {
				scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, 1,
						0.5F, 1, 0.5F);
			}
			// EditAnimationListener receives the mode so it can react when the animation ends.
			scaleAnimation.setAnimationListener(new EditAnimationListener(this, mode));
			scaleAnimation.setDuration(150L);
			if (this.inputEdit != null) {
				this.inputEdit.setAnimation(scaleAnimation);
			}
		} else if (mode == 2) {
			this.fastInputButton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 聊天消息数
	 * 
	 * @param uid
	 */
	final int getUnreadCount(long uid) {
		int count = 0;
		// A uid of zero or below returns 0 and leaves unreadCount unchanged; otherwise the result
		// is also cached in unreadCount, and it is 0 when the DAO has no record.
		if (uid > 0L) {
			CountHolder<String, Long> report = GroupDao.getUnreadInfo(Long.valueOf(uid));
			if (report != null) {
				count = report.getCount();
			}
			this.unreadCount = count;
		}
		return count;
	}
}
