/*
 * Sorts chat messages (ChatMessage and the list-level RecentMessage) into kinds, and reads a few
 * app-wide switches for gifts. Most predicates follow one pattern: a null message, a commType
 * mismatch, a null ext or a null payload object each return false. Then the ext type string is
 * compared through nullToEmpty, so a null type simply fails. Composite checks such as
 * isDisplayableMessage, isPlainTextMessage, isDefaultTypeMessage, shouldNotifyMessage and
 * addReplyMenuItem chain these predicates, so changing one type code changes their results too.
 * The class keeps no state: it reads the current user from ApplicationBase or AppSession, server
 * config from ApplicationBase, and the retract window from RetractHelper.
 */
package com.obdario.chat.utils;

import android.net.Uri;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.obdario.chat.entity.CallInviteBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.network.api.ApiRequests;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

/**
 * 聊天消息utils
 *
 */
public class ChatMessageUtils {
	
	/**
	 * 戳一戳的对象是否是当前用户
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isPatToMe(ChatMessage msg) {
		// Unlike isPatMessage, this does not look at the ext type. Any commType 7 message whose
		// ext has pat_info is compared against the current user.
		if(msg == null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		PatInfoMessage patInfo = msg.getUserExt().getPat_info();
		if(patInfo == null) {
			return false;
		}
		
		// The current user's id is the receiver of equals, so a null to_uid just gives false.
		return ApplicationBase.getUserInfo().getUserid().equals(patInfo.getTo_uid());
	}

	/**
	 * 视频消息是否为阅后即焚，或缺少视频信息
	 *
	 * @param chatMessage
	 * @return
	 */
	public static boolean isBurnVideoMessage(ChatMessage chatMessage) {
		// A null message counts as burn. So does a commType 10 message that lacks an ext or
		// video_info. Callers such as addReplyMenuItem therefore give a video without video info
		// the same treatment as a burn video. Messages of any other commType are never burn.
		if (chatMessage == null) {
			return true;
		}
		if (chatMessage.getCommType() != 10) {
			return false;
		}
		if (chatMessage.getUserExt() == null) {
			return true;
		}
		if (chatMessage.getUserExt().getVideo_info() == null) {
			return true;
		}
		// is_burn must be exactly the string "1"; any other value, null included, means not burn.
		if ("1".equals(chatMessage.getUserExt().getVideo_info().getIs_burn())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否是视频消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isVideoMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		// Only commType 10 is checked; whether the ext carries video_info is left to
		// isBurnVideoMessage.
		return msg.getCommType() == 10;
	}
	
	/**
	 * 是否是可展示的消息
	 * @param msg
	 * @return
	 */
	public static boolean isDisplayableMessage(ChatMessage msg) {
		if (msg == null) {
			return false;
		}
		// The chat room manager is asked first; a message it rejects is hidden whatever its type
		// or state.
		if (!ChatRoomManager.getInstance().isValidMessage(msg)) {
			return false;
		}
		// States 4 and 0 are both hidden here. addReplyMenuItem treats the same two states of a
		// sent message as not replyable.
		if (msg.getState() == 4) {
			return false;
		}
		if (msg.getState() == 0) {
			return false;
		}
		
		// 超过撤回时限的消息
		if(isRetractExpired(msg)) {
			return false;
		}
		
		// Only commTypes 0, 1, 2, 7, 9 and 10 pass. For example, a commType 8 tip or a commType 18
		// gift stops here even when valid otherwise.
		if (!(msg.getCommType() == 0
				|| msg.getCommType() == 1
				|| msg.getCommType() == 2
				|| msg.getCommType() == 7 || msg.getCommType() ==9 || msg.getCommType() == 10)) {
			return false;
		}
		
		// A commType 7 message with a non-empty ext type is shown only as a pat (type 31 with
		// pat_info) or a position (type 8 with positionInfo). A commType 7 message with no ext or
		// an empty type falls through to true.
		if(msg.getCommType()==7 && msg.getUserExt()!=null && StringUtils2.isNotEmpty(msg.getUserExt().getType())) {
			
			//戳一戳
			if(isPatMessage(msg)) {
				return true;
			}
			
			//发位置
			if(isPositionMessage(msg)) {
				return true;
			}
			
			return false;
			
		}
		return true;
	}

	/**
	 * 位置消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isPositionMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getPositionInfo() == null) {
			return false;
		}
		
		// Both positionInfo and type "8" are required; a type-8 ext without positionInfo is not a
		// position message.
		return "8".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 位置消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isPositionRecentMessage(RecentMessage msg) {
		// Mirrors isPositionMessage on a RecentMessage. The paired *RecentMessage checks below
		// repeat their ChatMessage twin's codes, so a type code change must be made in both.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getPositionInfo() == null) {
			return false;
		}
		
		return "8".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}

	/**
	 * Needs commType 7 and ext type "6"; no payload object is required.
	 */
	public static boolean isType6Message(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		return "6".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}

	/**
	 * Unlike its neighbours this ignores commType: any message whose ext type is "22" matches.
	 * getMessageCategory relies on this to give such messages an empty category.
	 */
	public static boolean isType22Message(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		return "22".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * Requires commType 8 rather than 7, together with ext type "11".
	 */
	public static boolean isType11Message(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType() != 8) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		return "11".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * Needs commType 7 and ext type "49"; no payload is checked.
	 */
	public static boolean isType49Message(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		return "49".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * RecentMessage twin of isType6Message with the same commType 7 and type "6" rules.
	 */
	public static boolean isType6RecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!= 7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		return "6".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 空投消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isAirDropMessage(ChatMessage msg) {
		// Needs an airDrop payload and type "7". hasValidAirDrop adds a non-empty airdrop_id on
		// top of this.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getAirDrop() == null) {
			return false;
		}
		
		return "7".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 空投消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isAirDropRecentMessage(RecentMessage msg) {
		// RecentMessage twin of isAirDropMessage; both need airDrop and type "7".
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getAirDrop() == null) {
			return false;
		}
		
		return "7".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 聊天宝箱消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isChatBoxMessage(ChatMessage msg) {
		// Needs both the chatBox object and its box_info, plus type "9"; a chatBox without
		// box_info is rejected.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getChatBox() == null) {
			return false;
		}
		
		if(msg.getUserExt().getChatBox().getBox_info() == null) {
			return false;
		}
		
		return "9".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 聊天宝箱消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isChatBoxRecentMessage(RecentMessage msg) {
		// Same three-level payload check as isChatBoxMessage, on a RecentMessage.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getChatBox() == null) {
			return false;
		}
		
		if(msg.getUserExt().getChatBox().getBox_info() == null) {
			return false;
		}
		
		return "9".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 特殊骰子消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isSpecialDiceMessage(ChatMessage msg) {
		// Needs the specialDice payload and type "10"; isFriendRedPacketMessage returns exactly
		// this result.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getSpecialDice() == null) {
			return false;
		}
		
		return "10".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 特殊骰子消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isSpecialDiceRecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getSpecialDice() == null) {
			return false;
		}
		
		return "10".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}

	/**
	 * 送戒指消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isSendRingMessage(ChatMessage msg) {
		// Needs the sendRing payload and type "20". getSendRing2 and isFriendRoleCarouselMessage
		// build on this check.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getSendRing() == null) {
			return false;
		}
		
		return "20".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}

	/**
	 * 送戒指消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isSendRingRecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!= 7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getSendRing() == null) {
			return false;
		}
		
		return "20".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * Needs the boom_light payload and type "26". isPlainTextMessage and isDefaultTypeMessage both
	 * call it.
	 */
	public static boolean isBoomLightMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getBoom_light() == null) {
			return false;
		}
		
		return "26".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}

	/**
	 * Takes no input and returns true unconditionally.
	 */
	public static boolean isAlwaysEnabled() {
		return true;
	}
	
	/**
	 * 是否是H5游戏匹配消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isGameMatchMessage(ChatMessage msg) {
		// Builds on the H5 game rules: commType 7, an h5Game payload and type "5".
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		GameEntity.Game h5Game = msg.getUserExt().getH5Game();
		if(h5Game == null) {
			return false;
		}
		
		if(!"5".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()))) {
			return false;
		}
		
		// The match flag must be exactly "1". A type-5 game whose is_game_match is null or "0" is
		// a plain H5 game, not a match.
		return "1".equals(h5Game.getIs_game_match());
	}

	/**
	 * 判断当前是否是H5游戏
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isH5GameMessage(ChatMessage msg) {
		// commType 7 with an h5Game payload and type "5"; the match flag is not looked at.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getH5Game() == null) {
			return false;
		}
		
		return "5".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 判断当前是否是H5游戏
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isH5GameRecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!= 7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		GameEntity.Game h5Game = userExt.getH5Game();
		
		// Same result as isH5GameMessage, though type is tested before the null h5Game check. Both
		// must hold, so the order does not change the outcome.
		return "5".equals(StringUtils2.nullToEmpty(userExt.getType())) && h5Game != null;
	}
	
	/**
	 * 提示消息是否带有通话邀请按钮
	 *
	 * @param msg
	 * @return
	 */
	public static boolean hasCallInviteButton(ChatMessage msg) {
		// Only commType 8 messages qualify.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=8) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getCall_invite_button() == null) {
			return false;
		}
		
		// The button text must be non-empty, so a call_invite_button object with an empty button
		// string does not count.
		return !StringUtils2.isEmpty(msg.getUserExt().getCall_invite_button().getButton());
	}
	
	/**
	 * 提示消息是否带有视频约会按钮
	 *
	 * @param msg
	 * @return
	 */
	public static boolean hasVideoDatingButton(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=8) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getVideo_dating_info() == null) {
			return false;
		}
		
		// Like hasCallInviteButton, but it needs non-empty button_text in video_dating_info.
		return !StringUtils2.isEmpty(msg.getUserExt().getVideo_dating_info().getButton_text());
	}
	
	/**
	 * 提示消息内容是否带有 button_tips
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isButtonTipsMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=8) {
			return false;
		}
		
		// This is a substring test on the raw body, not a parsed field. Any commType 8 body that
		// contains the text button_tips matches, wherever it appears.
		return !StringUtils2.isEmpty(msg.getBody()) && msg.getBody().contains("button_tips");
	}
	
	/**
	 * 是否是闪聊消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isFlashChatMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		// No ext type is checked; the presence of flash_chat alone decides. isEmojiMessage
		// therefore rejects flash chat before it tests the type.
		return msg.getUserExt().getFlash_chat()!=null;
	}
	
	/**
	 * 是否是闪聊消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isFlashChatRecentMessage(RecentMessage msg) {
		// RecentMessage twin; the presence of flash_chat decides here too.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		return msg.getUserExt().getFlash_chat()!=null;
	}
	
	/**
	 * 是否是超级靓号的消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isSuperNumberMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		if(msg.getUserExt().getSuper_number() == null) {
			return false;
		}
		
		// Needs the super_number payload and type "32".
		return "32".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 是否是 CP 的消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isCpInfoMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getCp_info() == null) {
			return false;
		}
		
		// Needs cp_info and type "34". isRingMessage accepts either this or the rank card.
		return "34".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 是否是 CP 排名的消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isCpRankMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getCp_rank() == null) {
			return false;
		}
		
		// Needs cp_rank and type "35".
		return "35".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 礼物消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isGiftMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		// Gift messages use commType 18, not 7, and no ext type is checked.
		if(msg.getCommType()!=18) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		// The gift field only has to be non-empty by StringUtils2.isEmpty.
		return !StringUtils2.isEmpty(msg.getUserExt().getGift());
	}
	
	/**
	 * 索要礼物消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isAskGiftMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		if(msg.getUserExt().getAsk_gift() == null) {
			return false;
		}
		UserExt userExt = msg.getUserExt();
		// Both type codes, "43" and "45", count; each also needs ask_gift.
		return "43".equals(StringUtils2.nullToEmpty(userExt.getType())) || "45".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	/**
	 * 索要勋章消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isAskMedalMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		if(userExt.getAsk_medal() == null) {
			return false;
		}
		
		// Needs ask_medal and type "46"; isVideoInviteConfirmMessage returns exactly this.
		return "46".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	/**
	 * kits 消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isKitsMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		// Delegates the ext checks to isKitsContentExt, which also handles a null ext.
		return isKitsContentExt(msg.getUserExt());
	}
	
	/**
	 * kits 消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isKitsRecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		// RecentMessage twin, sharing isKitsContentExt so both accept the same four type codes.
		return isKitsContentExt(msg.getUserExt());
	}
	
	/**
	 * 扩展信息是否带有 kits 内容，类型为 12 到 15
	 *
	 * @param ext
	 * @return
	 */
	public static boolean isKitsContentExt(UserExt ext) {
		if(ext==null) {
			return false;
		}
		// kits_content must be non-empty before the type matters.
		if(StringUtils2.isEmpty(ext.getKits_content())) {
			return false;
		}
		// For example, type "13" with content matches and type "16" does not. The
		// isKitsType12..15Message checks below each narrow this to one code.
		return "12".equals(StringUtils2.nullToEmpty(ext.getType())) ||
				"13".equals(StringUtils2.nullToEmpty(ext.getType())) ||
				"14".equals(StringUtils2.nullToEmpty(ext.getType())) ||
				"15".equals(StringUtils2.nullToEmpty(ext.getType()));
	}
	
	/**
	 * 类型为 12 的 kits 消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isKitsType12Message(ChatMessage msg) {
		// Same rules as isKitsContentExt, limited to type "12".
		if(msg==null) {
			return false;
		}
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		if(StringUtils2.isEmpty(userExt.getKits_content())) {
			return false;
		}
		return "12".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	/**
	 * 类型为 13 的 kits 消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isKitsType13Message(ChatMessage msg) {
		// Limited to type "13". isMysteryCardMessage and isKitsAnswerMessage both return this
		// result.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		if(StringUtils2.isEmpty(userExt.getKits_content())) {
			return false;
		}
		return "13".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	/**
	 * 类型为 14 的 kits 消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isKitsType14Message(ChatMessage msg) {
		// Limited to type "14"; isLoveTestMessage returns this result.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		if(StringUtils2.isEmpty(userExt.getKits_content())) {
			return false;
		}
		return "14".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	/**
	 * 类型为 15 的 kits 消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isKitsType15Message(ChatMessage msg) {
		// Limited to type "15"; isRomanceCardMessage returns this result.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		if(StringUtils2.isEmpty(userExt.getKits_content())) {
			return false;
		}
		return "15".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	/**
	 * 家族邀请消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isFamilyInviteMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		
		FamilyInvitedInfoEntity invitedEntity = userExt.getFamilyInvite();
		if(invitedEntity == null) {
			return false;
		}
		
		// Needs the familyInvite payload and type "16". getFamilyInvite2 returns that payload only
		// when this holds.
		return "16".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	/**
	 * 家族邀请消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isFamilyInviteRecentMessage(RecentMessage msg) {
		// RecentMessage twin of isFamilyInviteMessage.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		if(userExt.getFamilyInvite() == null) {
			return false;
		}
		
		return "16".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	/**
	 * Needs sincerewords and type "18".
	 */
	public static boolean isSincerewordsMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		if(msg.getUserExt().getSincerewords() == null) {
			return false;
		}
		
		return "18".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * Needs star_wish and type "29".
	 */
	public static boolean isStarWishMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getStar_wish() == null) {
			return false;
		}
		
		return "29".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * RecentMessage twin of isStarWishMessage.
	 */
	public static boolean isStarWishRecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getStar_wish() == null) {
			return false;
		}
		
		return "29".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * RecentMessage twin of isSincerewordsMessage.
	 */
	public static boolean isSincerewordsRecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		if(msg.getUserExt().getSincerewords() == null) {
			return false;
		}
		
		return "18".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 红包消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isRedPacketMessage(ChatMessage msg) {
		// Needs the redPacket payload and type "19". isRedAnswerMessage in strict mode gives the
		// same result.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getRedPacket() == null) {
			return false;
		}
		
		return "19".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * Needs expression_am and type "48".
	 */
	public static boolean isExpressionAmMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getExpression_am() == null) {
			return false;
		}
		
		return "48".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 红包消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isRedPacketRecentMessage(RecentMessage msg) {
		// RecentMessage twin of isRedPacketMessage.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getRedPacket() == null) {
			return false;
		}
		
		return "19".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * Needs the summon payload and type "27".
	 */
	public static boolean isSummonMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		if(msg.getUserExt().getSummon() == null) {
			return false;
		}
		
		return "27".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * RecentMessage twin of isSummonMessage.
	 */
	public static boolean isSummonRecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		if(msg.getUserExt().getSummon() == null) {
			return false;
		}
		
		return "27".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * Needs the marriage payload and type "28".
	 */
	public static boolean isMarriageMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getMarriage() == null) {
			return false;
		}
		
		return "28".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * Needs karma_stone and type "30".
	 */
	public static boolean isKarmaStoneMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getKarma_stone() == null) {
			return false;
		}
		
		return "30".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 戳一戳消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isPatMessage(ChatMessage msg) {
		// Needs pat_info and type "31". isDisplayableMessage shows a typed commType 7 message only
		// when this or isPositionMessage holds.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getPat_info() == null) {
			return false;
		}
		
		return "31".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * RecentMessage twin of isPatMessage.
	 */
	public static boolean isPatRecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getPat_info() == null) {
			return false;
		}
		
		return "31".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * Needs car_info and type "38".
	 */
	public static boolean isCarInfoMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getCar_info() == null) {
			return false;
		}
		
		return "38".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * Needs avatar_frame and type "37".
	 */
	public static boolean isAvatarFrameMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getAvatar_frame() == null) {
			return false;
		}
		
		return "37".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 动态表情消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isDynamicEmojiMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		// Only the dynamic_emoji payload is checked; any ext type, or none, is accepted.
		if(msg.getUserExt().getDynamic_emoji() == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 勋章消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isMedalRecentMessage(RecentMessage msg) {
		// Needs medal_info and type "40" on a commType 7 RecentMessage.
		if(msg==null) {
			return false;
		}
		
		if(msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		if(msg.getUserExt().getMedal_info() == null) {
			return false;
		}
		
		return "40".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 勋章消息，hasType 为 true 时同时要求是自定义消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isMedalMessage(ChatMessage msg, boolean hasType) {
		if(msg==null) {
			return false;
		}
		
		// With hasType false the commType check is skipped, so a message of any commType with
		// medal_info and type "40" matches. With true it must also be commType 7.
		if(hasType && msg.getCommType()!=7) {
			return false;
		}
		
		if(msg.getUserExt()==null) {
			return false;
		}
		if(msg.getUserExt().getMedal_info() == null) {
			return false;
		}
		
		return "40".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	public static boolean isMarryInfoMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		if(userExt.getMarry_info() == null) {
			return false;
		}
		
		// Both "41" and "47" count as marry info, each with marry_info present.
		return "41".equals(StringUtils2.nullToEmpty(userExt.getType())) || "47".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	public static boolean isMarryInfoRecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		if(userExt.getMarry_info()== null) {
			return false;
		}
		
		// Same two codes as isMarryInfoMessage.
		return "41".equals(StringUtils2.nullToEmpty(userExt.getType())) || "47".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	public static boolean isInviteMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		if(userExt.getInvite_message() == null) {
			return false;
		}
		
		// Needs invite_message and type "42".
		return "42".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	public static boolean isMarryCandyMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		
		if(msg.getUserExt().getMarry_candy() == null) {
			return false;
		}
		
		// Needs marry_candy and type "44".
		return "44".equals(StringUtils2.nullToEmpty(msg.getUserExt().getType()));
	}
	
	/**
	 * 通话邀请消息，自己发出的消息需要 right_show_card 为 1
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isCallInviteMessage(ChatMessage msg) {
		if(msg==null) {
			return false;
		}
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		
		UserExt userExt = msg.getUserExt();
		CallInviteBean callInviteBean = userExt.getCallInvite();
		if(callInviteBean == null) {
			return false;
		}
		// Direction comes from isSentMessage. Received messages skip the right_show_card test and
		// need only the type check below.
		if(isSentMessage(msg) && !"1".equals(callInviteBean.getRight_show_card())) {
			return false;
		}
		return "25".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	/**
	 * 收到的通话邀请消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isCallInviteRecentMessage(RecentMessage msg) {
		if(msg==null) {
			return false;
		}
		if(msg.getCommType()!=7) {
			return false;
		}
		if(msg.getUserExt()==null) {
			return false;
		}
		// A sent recent message is rejected whatever its right_show_card, whereas
		// isCallInviteMessage can accept a sent message whose right_show_card is "1".
		if("send".equals(msg.getMsgSendType())) {
			return false;
		}
		UserExt userExt = msg.getUserExt();
		if(userExt.getCallInvite() == null) {
			return false;
		}
		
		return "25".equals(StringUtils2.nullToEmpty(userExt.getType()));
	}
	
	/**
	 * 是否是长文本类型
	 *
	 * @param contentType
	 * @return
	 */
	public static boolean isLongTextType(String contentType) {
		// nullToEmpty lets a null content type compare as "" and return false.
		return "LongText".equals(StringUtils2.nullToEmpty(contentType));
	}
	
	/**
	 * 回复原消息是图片消息
	 *
	 * @param msg
	 * @return
	 */
	public static boolean isReplyToImageMessage(ChatMessage msg) {
		// The message itself is not null-checked, so callers must pass a non-null message.
		if(msg.getUserExt() == null) {
			return false;
		}
		
		if(msg.getUserExt().getReply() == null) {
			return false;
		}
		
		if(msg.getUserExt().getReply().getBeReplyExt() == null) {
			return false;
		}
		
		UserExt.Reply reply = msg.getUserExt().getReply();
		
		// 直接类型就是图片类型（包括普通图片和私密图片）
		if("Image".equals(reply.getBeReplyType()) && (reply.getBeReplyExt().getSubType() == 0 || reply.getBeReplyExt().getSubType() == 8)) {
			return true;
		}
		
		// 这几种类型带有 ext，subType是0，也存在图片的情况
		if((isLongTextType(reply.getBeReplyType()) || "Image".equals(reply.getBeReplyType()) || "Video".equals(reply.getBeReplyType()) || "Sound".equals(reply.getBeReplyType())) && reply.getBeReplyExt().getSubType()==0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 发送聊天的展示类型
	 *
	 * @return
	 */
	public static String getMessageCategory(ChatMessage msg) {
		// Returns "1" for the user's own messages, "2" for received ones and "3" for a fixed group
		// of commTypes. It returns "" when none of these applies.
		if(msg == null) {
			return "";
		}
		// commType 8 returns "" before any other test.
		if(msg.getCommType() == 8) {
			return "";
		}
		// For example, a received commType 9 message that is not type 22 gives "2"; the same
		// message sent by the user gives "1".
		if(msg.getCommType() == 7
				|| msg.getCommType() == 0
				|| msg.getCommType() == 1
				|| msg.getCommType() == 9
				|| msg.getCommType() == 10
				|| msg.getCommType() == 11
				|| msg.getCommType() == 17
				|| msg.getCommType() == 18) {
			
			// Type 22 is tested before direction, so even a sent type-22 message yields "".
			if(isType22Message(msg)) {
				return "";
			} else if(isSentMessage(msg)){
				return "1";
			} else {
				return "2";
			}
		} else if(msg.getCommType() == 2
				|| msg.getCommType() == 3
				|| msg.getCommType() == 16) {
			// commTypes 2, 3 and 16 give "3" whoever sent them.
			return "3";
		} else if(msg.getCommType() == 6) {
			
			if(msg.getUserExt() != null) {
				// For commType 6 only ext type "21" is split by sender. Any other type, or a
				// missing ext, gives "3".
				if("21".equals(msg.getUserExt().getType())) {
					if(isSentMessage(msg)) {
						return "1";
					} else {
						return "2";
					}
				} else {
					return "3";
				}
			}
			return "3";
		} else {
			// Any commType not listed, for example 4 or 5, gives "".
			return "";
		}
		
	}
	
	/**
	 * 获取消息的图片地址
	 *
	 * @return
	 */
	public static String getMessageUrl(ChatMessage msg) {
		// Prefers an http URL in the body, then one in localFileName. Only when neither exists is
		// a URL built from the body used as a signature.
		String messageUrl = "";
		// startsWith("http") also accepts https URLs. The message is not null-checked.
		if(StringUtils2.isNotEmpty(msg.getBody()) && msg.getBody().startsWith("http")) {
			messageUrl = msg.getBody();
		} else if(StringUtils2.isNotEmpty(msg.getLocalFileName()) && msg.getLocalFileName().startsWith("http")) {
			messageUrl = msg.getLocalFileName();
		}
		if(StringUtils2.isNotEmpty(messageUrl)) {
			return messageUrl;
		} else {
			String filePath = msg.getLocalFileName();
			String imageSig = msg.getBody();
			// Without a local file, the body is passed as the image signature to
			// ApiRequests.getMessageUrl along with "1".
			if(StringUtils2.isEmpty(filePath)) {
				return ApiRequests.getMessageUrl(imageSig, "1");
			} else  {
				// With a local file, its path goes through Uri.parse, gets a "file:/" prefix and,
				// with the signature, is passed to CommonUtils.resolveImageUrl, whose result is
				// returned.
				String netImageUrl = CommonUtils.resolveImageUrl("file:/"+ Uri.parse(filePath).toString(), imageSig, "1");
				return netImageUrl;
			}
		}
	}
	
	/**
	 * 普通文本消息
	 *
	 * @return
	 */
	public static boolean isPlainTextMessage(ChatMessage message) {
		// There is no null check; isTextMessage calls this only after isCommType has confirmed a
		// non-null commType 7 message.
		if(message.getCommType()!= 7) {
			return false;
		}
		
		// 快捷语不是文本消息
		if(StringUtils2.isNotEmpty(message.getAccostText())) {
			// Accost (quick phrase) text alone is enough to reject, before the ext is looked at.
			return false;
		} else {
			UserExt userExt = message.getUserExt();
			// With an ext, any non-empty type, a non-zero image_type, or a game, love tree,
			// invite, blog or family invite payload makes the message non-text.
			if(userExt != null) {
				// 自定义消息 type存在
				if(StringUtils2.isNotEmpty(userExt.getType())) {
					return false;
				}
				if(userExt.getImage_type() != 0) {
					return false;
				}
				if(userExt.getGame() != null) {
					return false;
				}
				if(userExt.getLoveTreeEntity() != null) {
					return false;
				}
				if(userExt.getInvitedEntity() != null) {
					return false;
				}
				if(userExt.getBlog() != null) {
					return false;
				}
				if(userExt.getFamilyInvite() != null) {
					return false;
				}
				if(isBoomLightMessage(message)) {
					return false;
				}
				if(isSummonMessage(message)) {
					return false;
				}
				if(isMarriageMessage(message)) {
					return false;
				}
				if(isStarWishMessage(message)) {
					return false;
				}
				if(isKarmaStoneMessage(message)) {
					return false;
				}
				if(isPatMessage(message)) {
					return false;
				}
				if(isSuperNumberMessage(message)) {
					return false;
				}
				if(isCpInfoMessage(message)) {
					return false;
				}
				if(isAvatarFrameMessage(message)) {
					return false;
				}
				if(isCarInfoMessage(message)) {
					return false;
				}
				
			}
			
			// A commType 7 message with no accost text and no ext is plain text.
			return true;
		}
	}
	
	/**
	 * commType 为 1 且 image_type 为 0（或没有扩展信息）的消息
	 *
	 * @return
	 */
	public static boolean isNormalTextMessage(ChatMessage message) {
		if(message == null) {
			return false;
		}
		
		if(message.getCommType()!= 1) {
			return false;
		}
		// A commType 1 message matches with no ext or with image_type 0. image_type 1 or 2 is
		// handled by the expression branch of addReplyMenuItem instead.
		if(message.getUserExt() == null || message.getUserExt().getImage_type() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断当前消息是否是在默认状态下才显示的消息
	 *
	 * @param message
	 * @return
	 */
	public static boolean isDefaultTypeMessage(ChatMessage message) {
		// No null check; shouldNotifyMessage calls this only after its own null test.
		if(message.getCommType()!= 7) {
			return false;
		}
		
		UserExt userExt = message.getUserExt();
		if(userExt != null) {
			// 自定义消息 type存在时，只有类型 39 算默认消息
			if(StringUtils2.isNotEmpty(userExt.getType())) {
				// Only type "39" counts; for example, type "31" returns false even with no other
				// payload.
				if("39".equals(userExt.getType())) {
					return true;
				}
				return false;
			} else if(userExt.getImage_type() != 0) {
				return false;
			} else {
				if(userExt.getGame() != null) {
					return false;
				}
				if(userExt.getLoveTreeEntity() != null) {
					return false;
				}
				if(userExt.getInvitedEntity() != null) {
					return false;
				}
				if(userExt.getBlog() != null) {
					return false;
				}
				if(userExt.getFamilyInvite() != null) {
					return false;
				}
				if(isBoomLightMessage(message)) {
					return false;
				}
				if(isSummonMessage(message)) {
					return false;
				}
				if(isMarriageMessage(message)) {
					return false;
				}
				if(isStarWishMessage(message)) {
					return false;
				}
				if(isKarmaStoneMessage(message)) {
					return false;
				}
				if(isPatMessage(message)) {
					return false;
				}
				if(isSuperNumberMessage(message)) {
					return false;
				}
				if(isCpInfoMessage(message)) {
					return false;
				}
				if(isAvatarFrameMessage(message)) {
					return false;
				}
				if(isCarInfoMessage(message)) {
					return false;
				}
				return true;
			}
		}
		
		// A commType 7 message with no ext is a default message, so shouldNotifyMessage notifies
		// for it.
		return true;
	}
	
	/**
	 * 是否是纯表情消息
	 *
	 * @return
	 */
	public static boolean isEmojiMessage(ChatMessage message) {
		if(message == null) {
			return false;
		}
		
		if(message.getCommType()!= 7) {
			return false;
		}
		
		// Flash chat is excluded first, because isFlashChatMessage ignores the type and such a
		// message could otherwise pass.
		if(isFlashChatMessage(message)) {
			return false;
		}
		
		UserExt userExt = message.getUserExt();
		// Typed custom messages, empty bodies, replies and webp/apng stickers (image_type 1 or 2
		// with a webp_name) are each rejected before the emoji lookup.
		if((userExt != null) && StringUtils2.isNotEmpty(userExt.getType())) {
			//自定义消息不是表情
			return false;
		} else if(StringUtils2.isEmpty(message.getBody())) {
			//没有发送文字
			return false;
		} else if(userExt != null && userExt.getReply() != null) {
			//即使是单个表情，如果有回复的信息就展示回复
			return false;
		} else if(userExt != null && StringUtils2.isNotEmpty(userExt.getWebp_name()) && (userExt.getImage_type() == 2 || userExt.getImage_type() == 1)) {
			//webp/apng默认的表情
			return false;
		}
		// Only a body that EmojiManager recognises as one single emoji passes.
		return EmojiManager.getInstance().isSingleEmoji(message.getBody());
	}
	
	/**
	 * 没有附件的消息
	 *
	 * @return
	 */
	public static boolean isNoAttachmentMessage(ChatMessage message) {
		if(message == null) {
			return false;
		}
		
		if(message.getCommType()!=7) {
			return false;
		}
		
		UserExt userExt = message.getUserExt();
		if(userExt != null) {
			if(userExt.getImage_type() != 0) {
				return false;
			}
			// A type of "0" counts like no type. image_type 0 with type "0" returns true; with
			// type "5" it returns false.
			if(StringUtils2.isNotEmpty(userExt.getType()) && !"0".equals(userExt.getType())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 是否是自己发出的消息
	 *
	 * @param chatMessage
	 * @return
	 */
	public static boolean isSentMessage(ChatMessage chatMessage) {
		if(chatMessage == null) {
			return false;
		}
		
		// Direction comes only from msgSendType equal to "send"; any other value, null included,
		// reads as received.
		return "send".equals(chatMessage.getMsgSendType());
	}
	
	/**
	 * 当前消息是否超过撤回时限，秒级时间戳先换算为毫秒
	 *
	 * @param chatMessage
	 * @return
	 */
	public static boolean isRetractExpired(ChatMessage chatMessage) {
		// The message is not null-checked; isDisplayableMessage and isRetractEditable call this
		// after their own null tests.
		long createTime = chatMessage.getCreateTime();
		// Timestamps below 1000000000000 are taken as seconds and scaled to milliseconds, so
		// 1700000000 becomes 1700000000000. Larger values are used as milliseconds unchanged. A zero
		// createTime stays zero, so the difference becomes the whole current time.
		if(createTime < 1000000000000L) {
			createTime *= 1000;
		}
		long timeDiff = System.currentTimeMillis() - createTime;
		
		// The test is strictly greater, so a message exactly retractDelay milliseconds old is not
		// expired yet.
		return timeDiff > RetractHelper.retractDelay ;
	}
	
	public static RingInfoBean getSendRing2(ChatMessage chatMessage) {
		// Returns null unless isSendRingMessage holds. That check has confirmed a non-null ext, so
		// the dereference below is guarded.
		if(!isSendRingMessage(chatMessage)) {
			return null;
		}
		
		RingInfoBean sendRing = chatMessage.getUserExt().getSendRing();
		if(sendRing != null) {
			return sendRing;
		}
		return null;
	}
	
	public static FamilyInvitedInfoEntity getFamilyInvite2(ChatMessage message) {
		// isFamilyInviteMessage has confirmed a non-null ext and familyInvite before the payload
		// is read.
		if(!isFamilyInviteMessage(message)) {
			return null;
		}
		
		FamilyInvitedInfoEntity familyInviteInfo = message.getUserExt().getFamilyInvite();
		if(familyInviteInfo != null) {
			return familyInviteInfo;
		}
		return null;
	}
	
	/**
	 * 是否是普通礼物
	 *
	 * @param gift
	 * @return
	 */
	public static boolean isNormalGift(Gift gift) {
		if(gift == null) {
			return false;
		}
		
		// gift_type must be exactly "1"; null or any other code is not normal.
		return "1".equals(StringUtils2.nullToEmpty(gift.getGift_type()));
	}
	
	/**
	 * 是否是盲盒礼物
	 *
	 * @param gift
	 * @return
	 */
	public static boolean isBlindBoxGift(Gift gift) {
		if(gift == null) {
			return false;
		}
		
		// blind_box_id must be non-empty and not "0". For example, "0" gives false and "17" gives
		// true.
		if(StringUtils2.isEmpty(gift.getBlind_box_id())) {
			return false;
		}
		if("0".equals(gift.getBlind_box_id())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 幸运礼物标签是否开启
	 *
	 * @return
	 */
	public static boolean isLuckyGiftLabelOn() {
		// A missing config or lucky_box means off; only gift_label "1" turns it on.
		if(ApplicationBase.getAfterConfig() == null) {
			return false;
		}
		AfterBean.LuckyBox luckyBox = ApplicationBase.getAfterConfig().getLucky_box();
		if(luckyBox == null) {
			return false;
		}
		return "1".equals(StringUtils2.nullToEmpty(luckyBox.getGift_label()));
	}
	
	/**
	 * 房间是否显示价格
	 *
	 * @return
	 */
	public static boolean isRoomShowPriceOn() {
		// Same config path as isLuckyGiftLabelOn, but it reads room_show_price.
		if(ApplicationBase.getAfterConfig() == null) {
			return false;
		}
		AfterBean.LuckyBox luckyBox = ApplicationBase.getAfterConfig().getLucky_box();
		if(luckyBox == null) {
			return false;
		}
		return "1".equals(StringUtils2.nullToEmpty(luckyBox.getRoom_show_price()));
	}
	
	/**
	 * 用户处是否显示价格
	 *
	 * @return
	 */
	public static boolean isUserShowPriceOn() {
		// Same config path, but it reads user_show_price.
		if(ApplicationBase.getAfterConfig() == null) {
			return false;
		}
		AfterBean.LuckyBox luckyBox = ApplicationBase.getAfterConfig().getLucky_box();
		if(luckyBox == null) {
			return false;
		}
		return "1".equals(StringUtils2.nullToEmpty(luckyBox.getUser_show_price()));
	}
	
	public static String getKitsContent(UserExt userExt) {
		// Returns "" rather than null for a non-kits or null ext, so the result can be passed
		// straight to getKitsDisplayText.
		if(!isKitsContentExt(userExt)) {
			return "";
		}
		return StringUtils2.nullToEmpty(userExt.getKits_content());
	}
	
	public static String getKitsDisplayText(String type, String kitsContent, boolean isFlash) {
		// An empty type or empty content returns "" without parsing.
		if(StringUtils2.isEmpty(type) || StringUtils2.isEmpty(kitsContent)) {
			return "";
		}
		
		// A new GsonParser parses the JSON on every call; a null parse result gives "".
		KitsInfoEntity kitsInfoEntity = new GsonParser().parse(kitsContent, KitsInfoEntity.class);
		if(kitsInfoEntity == null) {
			return "";
		}
		
		// Types 12 and 14 show the title in flash mode and the question otherwise. Type 13 shows
		// the title or the content.
		if("12".equals(type) || "14".equals(type)) {
			if(isFlash) {
				return kitsInfoEntity.getTitle();
			} else {
				return kitsInfoEntity.getQuestion();
			}
		} else if("13".equals(type)) {
			if(isFlash) {
				return kitsInfoEntity.getTitle();
			} else {
				return kitsInfoEntity.getContent();
			}
		} else if("15".equals(type)) {
			// Type 15 shows the content whatever isFlash is; any other type falls through to "".
			return kitsInfoEntity.getContent();
		}
		
		return "";
	}
	
	public static KitsInfoEntity getKitsInfo(ChatMessage chatMessage) {
		// Returns the parsed KitsInfoEntity, or null when the message is not a commType 7 kits
		// message of types 12 to 15.
		if(!isKitsMessage(chatMessage)) {
			return null;
		}
		
		String kitsContent = chatMessage.getUserExt().getKits_content();
		if(StringUtils2.isNotEmpty(kitsContent)) {
			KitsInfoEntity kitsInfoEntity = new GsonParser().parse(kitsContent, KitsInfoEntity.class);
			return kitsInfoEntity;
		} else {
			return null;
		}
	}
	
	public static boolean shouldNotifyMessage(ChatMessage message) {
		if(message == null) {
			//消息不存在
			return false;
		}
		
		// The session user id is the receiver of equals. A message from the current user never
		// notifies, whatever its type.
		if(AppSession.getInstance().getUserId().equals(message.getFromUserid())) {
			//自己发的消息
			return false;
		}
		
		// State 4 suppresses notification except for commType 2.
		if(message.getState() == 4 && message.getCommType() != 2) {
			return false;
		}
		
		if(isDefaultTypeMessage(message)) {
			//默认类型的消息都需要展示
			return true;
		}
		
		// A commType 7 message with a non-zero image_type notifies even though it is not a default
		// message.
		if(message.getCommType() == 7 && message.getUserExt() != null && message.getUserExt().getImage_type() != 0) {
			return true;
		}
		
		// Otherwise only commTypes 1, 2, 9 and 10 notify; a received commType 8 tip, for example,
		// does not.
		return message.getCommType() == 1 || message.getCommType() == 2 || message.getCommType() == 9 || message.getCommType() == 10;
	}
	
	public static void addReplyMenuItem(List<ListDialogBinder.ListDialogBean> items, ChatMessage message) {
		if(items == null || message == null) {
			return;
		}
		
		// reply_config may be null. A branch whose kind matches then skips its check and does not
		// return, so the method falls through to later branches.
		MsgListCfg.ReplyConfig replyConfig = ApplicationBase.getMsgListCfg().getReply_config();
		
		// Each branch checks its kind, then its config switch. "1" adds item 6 unless the user
		// sent the message and its state is 4 or 0. A non-null config ends the method inside the
		// matching branch, so at most one item is added.
		if(isNormalTextMessage(message)) {
			if(replyConfig != null) {
				if("1".equals(replyConfig.getImage())) {
					if(isSentMessage(message) && (message.getState() == 4 || message.getState() == 0)) {
						return;
					}
					items.add(new ListDialogBinder.ListDialogBean(6, "回复"));
				}
				return;
			}
		}
		// Burn videos, and videos missing video info, get no reply item.
		if(isVideoMessage(message)) {
			if(!isBurnVideoMessage(message)) {
				if(replyConfig != null) {
					if("1".equals(replyConfig.getVideo())) {
						if(isSentMessage(message) && (message.getState() == 4 || message.getState() == 0)) {
							return;
						}
						items.add(new ListDialogBinder.ListDialogBean(6, "回复"));
					}
					return;
				}
				
			}
		}
		// commType 2 uses the audio switch.
		if(message.getCommType() == 2) {
			if(replyConfig != null) {
				if("1".equals(replyConfig.getAudio())) {
					if(isSentMessage(message) && (message.getState() == 4 || message.getState() == 0)) {
						return;
					}
					items.add(new ListDialogBinder.ListDialogBean(6, "回复"));
				}
				return;
			}
		}
		
		if(message.getCommType() == 1) {
			// commType 1 with image_type 1 or 2 uses the expression switch. image_type 0 was taken
			// by the first branch through isNormalTextMessage.
			if(message.getUserExt() != null && (message.getUserExt().getImage_type() == 2 || message.getUserExt().getImage_type() == 1)) {
				
				if(replyConfig != null) {
					if("1".equals(replyConfig.getExpression())) {
						if(isSentMessage(message) && (message.getState() == 4 || message.getState() == 0)) {
							return;
						}
						items.add(new ListDialogBinder.ListDialogBean(6, "回复"));
					}
					return;
				}
			}
			
		}
		
	}

	// ==================== kinds of message, as the message lists tell them apart ====================

	private static boolean isCommType(ChatMessage msg, int commType) {
		// Null-safe commType test used by the predicates below; a null message gives false for
		// every code.
		return msg != null && msg.getCommType() == commType;
	}

	/** A commType 7 message with an ext, or null. */
	private static UserExt longTextExt(ChatMessage msg) {
		return isCommType(msg, 7) ? msg.getUserExt() : null;
	}

	/** 文本消息：commType 0，或没有自定义类型的长文本 */
	public static boolean isTextMessage(ChatMessage msg) {
		// commType 0 matches on its own. commType 7 goes through isPlainTextMessage, which is
		// reached only with a non-null message.
		return isCommType(msg, 0) || (isCommType(msg, 7) && isPlainTextMessage(msg));
	}

	// Each kind below answers for what the binder of its view types in ChatMessageAdapter2 draws
	// (getItemViewType/getView); texts (commType 7), pictures (1, 9), voice (2), videos, places and
	// call records (3, 16) are drawn by the default row (buildItemView).

	/** Types 4/5, TextBubbleAdapter: a "Text" message (commType 0), whose body it shows as text. */
	public static boolean isImageMessage(ChatMessage msg) {
		// Same result as the commType 0 half of isTextMessage.
		return isCommType(msg, 0);
	}

	/** Types 6/7, TextMessageAdapter: a single emoji, shown as its picture. */
	public static boolean isVoiceMessage(ChatMessage msg) {
		// Same answer as isEmojiMessage, including its null check and flash chat exclusion.
		return isEmojiMessage(msg);
	}

	/** Types 28/29, BoomLightMessageAdapter and TextMessageAdapter2: boom light. */
	public static boolean isVoiceCallMessage(ChatMessage msg) {
		// Returns isBoomLightMessage: commType 7, boom_light and type "26".
		return isBoomLightMessage(msg);
	}

	/** Types 30/31, SummonMessageAdapter(2): a summon. */
	public static boolean isVideoCallMessage(ChatMessage msg) {
		// Returns isSummonMessage: summon payload and type "27".
		return isSummonMessage(msg);
	}

	/** Types 40/41, SuperNumber*Adapter: a super number. */
	public static boolean isFlowerMessage(ChatMessage msg) {
		// Returns isSuperNumberMessage: super_number and type "32".
		return isSuperNumberMessage(msg);
	}

	/** Type 10, DiceMessageAdapter: special dice. */
	public static boolean isFriendRedPacketMessage(ChatMessage msg) {
		// Returns isSpecialDiceMessage: specialDice and type "10".
		return isSpecialDiceMessage(msg);
	}

	/** Types 20/21, FamilyInviteAdapter: a family invite. */
	public static boolean isQuestionCardMessage(ChatMessage msg) {
		// Returns isFamilyInviteMessage: familyInvite and type "16".
		return isFamilyInviteMessage(msg);
	}

	/**
	 * 系统提示 commType 8; tips with a call invite or a video dating button have rows of their own.
	 */
	public static boolean isSystemTipsMessage(ChatMessage msg) {
		// A commType 8 message with either button is excluded here and matched by
		// isAvatarProfileRecommendMessage or isVideoDatingMessage instead.
		return isCommType(msg, 8) && !hasCallInviteButton(msg) && !hasVideoDatingButton(msg);
	}

	/** Types 36/37, KarmaStone*Adapter: a karma stone. */
	public static boolean isCallTipsMessage(ChatMessage msg) {
		// Returns isKarmaStoneMessage: karma_stone and type "30".
		return isKarmaStoneMessage(msg);
	}

	/** Types 42/43, VideoMessageAdapter: a video. */
	public static boolean isButtonCommandMessage(ChatMessage msg) {
		// Returns isVideoMessage, so burn videos also match here.
		return isVideoMessage(msg);
	}

	/** 带操作按钮的图片消息 */
	public static boolean isImageActionButtonsMessage(ChatMessage msg) {
		// Needs commType 1 and a non-null, non-empty button_list; an empty list counts as no
		// buttons.
		return isCommType(msg, 1) && msg.getUserExt() != null && msg.getUserExt().getButton_list() != null
				&& !msg.getUserExt().getButton_list().isEmpty();
	}

	/** Types 59/60, FlashReplyMessageAdapter: a flash chat message. */
	public static boolean isChatCardMessage(ChatMessage msg) {
		// Returns isFlashChatMessage, which ignores the ext type.
		return isFlashChatMessage(msg);
	}

	/** Type 50, CallInviteButtonAdapter: tips with a call invite button. */
	public static boolean isAvatarProfileRecommendMessage(ChatMessage msg) {
		// Returns hasCallInviteButton: commType 8 with non-empty button text.
		return hasCallInviteButton(msg);
	}

	/** Type 61, VideoDatingAdapter: tips with a video dating button. */
	public static boolean isVideoDatingMessage(ChatMessage msg) {
		// Returns hasVideoDatingButton: commType 8 with non-empty button_text.
		return hasVideoDatingButton(msg);
	}

	/** Types 14/15, KitsInfoAdapter. */
	public static boolean isLoveTestMessage(ChatMessage msg) {
		return isKitsType14Message(msg);
	}

	/** Types 16/17, KitsTextMessageAdapter. */
	public static boolean isMysteryCardMessage(ChatMessage msg) {
		return isKitsType13Message(msg);
	}

	/** Types 18/19, KitsMessageAdapter. */
	public static boolean isRomanceCardMessage(ChatMessage msg) {
		return isKitsType15Message(msg);
	}

	/** 首饰（戒指）消息：ChatMessageAdapter2 shows it as types 22/23, RingMessageAdapter's */
	public static boolean isFriendRoleCarouselMessage(ChatMessage msg) {
		return isSendRingMessage(msg);
	}

	/**
	 * 动图表情：动态表情，或 webp/gif 表情（image_type 1、2）的文字消息; a sticker sent as a picture
	 * (commType 1) is drawn by the picture rows of both chats' lists.
	 */
	public static boolean isGifEmojiMessage(ChatMessage msg) {
		// A dynamic emoji matches first, whatever its commType.
		if (isDynamicEmojiMessage(msg)) {
			return true;
		}
		UserExt ext = msg == null ? null : msg.getUserExt();
		// Otherwise a message that is not commType 1 needs image_type 1 or 2 and a webp_name. For
		// example, commType 7 with image_type 2 and webp_name set matches, while the same ext on
		// commType 1 does not.
		return ext != null && !isCommType(msg, 1) && (ext.getImage_type() == 1 || ext.getImage_type() == 2) && StringUtils2.isNotEmpty(ext.getWebp_name());
	}

	/** Types 32/33, Marriage(Tip)MessageAdapter: a marriage. */
	public static boolean isTimeCardMessage(ChatMessage msg) {
		return isMarriageMessage(msg);
	}

	/** Types 34/35, StarWish/StarBlessingMessageAdapter: a star wish. */
	public static boolean isOrderCardMessage(ChatMessage msg) {
		return isStarWishMessage(msg);
	}

	/** 旧版戳一戳：类型 31 但没有 pat_info */
	public static boolean isOldPatMessage(ChatMessage msg) {
		return isPatMessage(msg) && msg.getUserExt().getPat_info() == null;
	}

	/** 自己发起的戳一戳 */
	public static boolean isSelfPatMessage(ChatMessage msg) {
		// For a pat message with pat_info, the sender is decided by from_uid matching the session
		// user id, not by msgSendType.
		if (!isPatMessage(msg) || msg.getUserExt().getPat_info() == null) {
			return isPatMessage(msg) && isSentMessage(msg);
		}
		// nullToEmpty keeps a null session id from throwing; a null from_uid then gives false.
		return StringUtils2.nullToEmpty(AppSession.getInstance().getUserId()).equals(msg.getUserExt().getPat_info().getFrom_uid());
	}

	/** CP 关系卡片：ChatMessageAdapter2 shows it as types 44/45, CpMessageAdapter's */
	public static boolean isRingMessage(ChatMessage msg) {
		// Either the CP info card (type 34) or the CP rank card (type 35) matches.
		return isCpInfoMessage(msg) || isCpRankMessage(msg);
	}

	/** Types 48/49, CarMessageAdapter: a car card. */
	public static boolean isCustomMessage(ChatMessage msg) {
		// Returns isCarInfoMessage: car_info and type "38".
		return isCarInfoMessage(msg);
	}

	/** Types 51/52, MarryMessageAdapter: marriage information. */
	public static boolean isDrawCardMessage(ChatMessage msg) {
		// Returns isMarryInfoMessage, so both types 41 and 47 match.
		return isMarryInfoMessage(msg);
	}

	/** Types 53/54, MarryReserveMessageAdapter: an invitation. */
	public static boolean isCardWandMessage(ChatMessage msg) {
		// Returns isInviteMessage: invite_message and type "42".
		return isInviteMessage(msg);
	}

	/** Types 55/56, GiftMessageAdapter: a gift. */
	public static boolean isRelationCircleMessage(ChatMessage msg) {
		// Returns isGiftMessage, which needs commType 18, not 7.
		return isGiftMessage(msg);
	}

	/** Types 57/58, AskMedalMessageAdapter: a medal asked for. */
	public static boolean isVideoInviteConfirmMessage(ChatMessage msg) {
		// Returns isAskMedalMessage: ask_medal and type "46".
		return isAskMedalMessage(msg);
	}

	/** 今日回答 */
	public static boolean isKitsAnswerMessage(ChatMessage msg) {
		// Same check as isMysteryCardMessage: a kits message of type 13.
		return isKitsType13Message(msg);
	}

	/** 带动图表情动画的消息 */
	public static boolean isExpressionMessage(ChatMessage msg) {
		// Returns isExpressionAmMessage: expression_am and type "48".
		return isExpressionAmMessage(msg);
	}

	/** 位置消息 */
	public static boolean isLocationMessage(ChatMessage msg) {
		// Returns isPositionMessage: positionInfo and type "8".
		return isPositionMessage(msg);
	}

	/** 小游戏消息 */
	public static boolean isGameMessage(ChatMessage msg) {
		UserExt ext = longTextExt(msg);
		// An H5 game (type 5 with h5Game) or any commType 7 ext carrying a game object counts; the
		// second case ignores the type.
		return isH5GameMessage(msg) || (ext != null && ext.getGame() != null);
	}

	/** 动态分享卡片 */
	public static boolean isRichCardMessage(ChatMessage msg) {
		UserExt ext = longTextExt(msg);
		// Any commType 7 ext with a blog payload matches, whatever its type.
		return ext != null && ext.getBlog() != null;
	}

	/** 红包答题：带红包的长文本；strict 时只认红包类型 19 */
	public static boolean isRedAnswerMessage(ChatMessage msg, boolean strict) {
		UserExt ext = longTextExt(msg);
		// Without strict, any commType 7 ext with a redPacket matches.
		if (ext == null || ext.getRedPacket() == null) {
			return false;
		}
		// With strict, the type must also be "19", which gives the same result as
		// isRedPacketMessage.
		return !strict || "19".equals(StringUtils2.nullToEmpty(ext.getType()));
	}

	/** 回复消息 */
	public static boolean isReplyMessage(ChatMessage msg) {
		// Any commType counts; only a reply payload on the ext is needed.
		return msg != null && msg.getUserExt() != null && msg.getUserExt().getReply() != null;
	}

	/** @ 消息：@所有人，或正文带 @ 的长文本 */
	public static boolean isAtMessage(ChatMessage msg) {
		if (!isCommType(msg, 7)) {
			return false;
		}
		// is_at_all "1" wins before the body is read. Otherwise any '@' in the body counts, for
		// example the text "a@b".
		if (msg.getUserExt() != null && "1".equals(msg.getUserExt().getIs_at_all())) {
			return true;
		}
		return StringUtils2.nullToEmpty(msg.getBody()).contains("@");
	}

	/** 撤回后还可重新编辑：已撤回且未超过撤回时限 */
	public static boolean isRetractEditable(ChatMessage msg) {
		// retract is read as a field, and any non-zero value counts as retracted. The time window
		// comes from isRetractExpired, so a message retracted too long ago is not editable.
		return msg != null && msg.getUserExt() != null && msg.getUserExt().retract != 0 && !isRetractExpired(msg);
	}

	/** 不展示已读状态的消息（dismiss_read 为 1） */
	public static boolean skipReadState(ChatMessage msg) {
		// Any commType counts; dismiss_read must be exactly "1".
		return msg != null && msg.getUserExt() != null && "1".equals(msg.getUserExt().getDismiss_read());
	}

	/** 自己发出的消息 */
	public static boolean isSelfMessage(ChatMessage msg) {
		// Returns isSentMessage: msgSendType equal to "send".
		return isSentMessage(msg);
	}

	/** 房间提示：只发送、不在列表展示 */
	public static boolean isHiddenTip(ChatMessage msg) {
		UserExt ext = longTextExt(msg);
		// A non-empty live_room_tips on a commType 7 ext marks a hidden tip.
		return ext != null && StringUtils2.isNotEmpty(ext.getLive_room_tips());
	}

	/** 静音通知（no_sound 为 1） */
	public static boolean isSilentNotice(ChatMessage msg) {
		UserExt ext = longTextExt(msg);
		// no_sound must be exactly "1" on a commType 7 ext.
		return ext != null && "1".equals(ext.getNo_sound());
	}

	/** 系统发出的通知（system_accost 为 1） */
	public static boolean isSystemNotice(ChatMessage msg) {
		UserExt ext = longTextExt(msg);
		// system_accost must be exactly "1" on a commType 7 ext.
		return ext != null && "1".equals(ext.getSystem_accost());
	}

	/** 带有效空投信息的空投消息 */
	public static boolean hasValidAirDrop(ChatMessage msg) {
		// isAirDropMessage already ensures airDrop is non-null; the extra requirement is a
		// non-empty airdrop_id.
		return isAirDropMessage(msg) && msg.getUserExt().getAirDrop() != null
				&& StringUtils2.isNotEmpty(msg.getUserExt().getAirDrop().getAirdrop_id());
	}

	// ==================== gifts ====================

	public static boolean isCommonGift(Gift gift) {
		// Same result as isNormalGift: gift_type "1".
		return isNormalGift(gift);
	}

	/** 盲盒礼物：单次只能送 1 个，发送前先请求抽中的礼物（gift_detail），聊天室消息另有价格与详情入口 */
	public static boolean isValidGift(Gift gift) {
		// Same result as isBlindBoxGift: a non-empty blind_box_id other than "0".
		return isBlindBoxGift(gift);
	}

	/** 连送（multi 为 1）且没有动画（anim_type 空或 0）的礼物按弹幕礼物发送 */
	public static boolean isDanmakuGift(Gift gift) {
		// For example, multi "1" with anim_type null or "0" gives true, multi "1" with anim_type
		// "2" gives false, and a null multi gives false.
		if (gift == null || !"1".equals(gift.getMulti())) {
			return false;
		}
		return StringUtils2.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type());
	}

	/** 不能连送的礼物每次只记 1 个 */
	public static boolean isSingleCountGift(Gift gift) {
		// The complement of the multi test for a non-null gift: a null multi counts as single, and
		// a null gift gives false.
		return gift != null && !"1".equals(gift.getMulti());
	}

	/** 私聊礼物显示价格 */
	public static boolean isGiftPriceSwitchOn() {
		// Reads lucky_box.user_show_price through isUserShowPriceOn.
		return isUserShowPriceOn();
	}

	/** 房间礼物显示价格 */
	public static boolean showGiftPrice() {
		// Reads lucky_box.room_show_price through isRoomShowPriceOn.
		return isRoomShowPriceOn();
	}

	/** 私聊礼物消息显示礼物按钮 */
	public static boolean isGiftButtonSwitchOn() {
		// Reads lucky_box.gift_label through isLuckyGiftLabelOn.
		return isLuckyGiftLabelOn();
	}

	/** 房间礼物消息显示详情入口 */
	public static boolean showGiftDetailEntry() {
		AfterBean afterBean = ApplicationBase.getAfterConfig();
		// Read from the top-level config, not lucky_box; a missing config means off.
		return afterBean != null && "1".equals(afterBean.getClick_show_gift_audio_room());
	}

	/** 盲盒礼物提示 */
	public static boolean isBlindBoxTipEnabled() {
		AfterBean afterBean = ApplicationBase.getAfterConfig();
		// day_chat_blind_box_mode must be exactly "1"; a missing config means off.
		return afterBean != null && "1".equals(afterBean.getDay_chat_blind_box_mode());
	}
}
