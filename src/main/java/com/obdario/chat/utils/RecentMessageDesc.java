/*
 * Builds the one-line preview text, its text color and the status label for a row in the
 * recent-conversation list. bindMessage picks a summary for the message's commType and, for most
 * media types, passes it through DescFormatter so an accost prefix can be added. A revoke bubble
 * or retract flag can then replace that summary, the state label is set (resend, draft, read or
 * unread), and the result is drawn either as HTML with emoji expansion or as plain text through
 * setShowDesc. setShowDesc may put the sender's show name in front for room messages. All callers
 * share one instance and its lastDesc field.
 */
package com.obdario.chat.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.luck.picture.lib.R;
import com.obdario.accost.AccostManager;
import com.obdario.chat.adapter.RecentMessageAdapter;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.manager.PatManager;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.entity.ReadConfig;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.parser.ResponseParser;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no per-row state. Every result is written straight into the TextViews it is given, so one
 * shared instance can bind any number of rows.
 */
public class RecentMessageDesc {
	
	
	/**
	 * Created eagerly and returned by getInstance, so all callers share jsonParser and lastDesc.
	 */
	private static RecentMessageDesc instance = new RecentMessageDesc();
	/** 上条消息内容*/
	public String lastDesc ="";
	/**
	 * Reused for the commType 17 red-packet parse. The gift fallback further down creates its own
	 * GsonParser instead.
	 */
	private GsonParser jsonParser = new GsonParser();
	
	/**
	 * Always returns the same eagerly built instance, so no synchronisation is needed.
	 */
	public static RecentMessageDesc getInstance() {
		return instance;
	}
	
	/**
	 * Fills tvContent with the row summary and sets up tvMessageState. item must be non-null,
	 * because getCommType is called before any null check. isTvContentDescStyle records whether
	 * strDesc contains font markup; when it does, the last step renders it through Html.fromHtml
	 * instead of as plain text.
	 */
	public void bindMessage(RensaVioEmojiTextView tvContent, TextView tvMessageState, RecentMessage item) {
		String strDesc = "";// 消息摘要
		boolean isTvContentDescStyle = false;
		// Plain text message. Its body is used as is, except for the user ids listed in
		// UserConstants.secretaryID, whose <tag> wrappers are removed first.
		if (item.getCommType() == 0) {
			if(UserConstants.secretaryID.contains(item.getUserid())){
				strDesc = stripTags(item.getMessage());
			}else{
				strDesc = item.getMessage();
			}
		} else if (item.getCommType() == 1) {
			// 图片
			String strAccostPrefix = shouldShowAccostPrefix(item) ? getAccostPrefix() : "";
			// Uses the sticker's webp_name as the label, adding brackets only when it is not
			// already bracketed. For example, "wave" becomes "[wave]" and "[wave]" stays the same.
			// With no userExt or an empty name, the image placeholder is used.
			String strImageDesc = item.getUserExt() != null && !TextUtils.isEmpty(item.getUserExt().getWebp_name()) ? 
					item.getUserExt().getWebp_name().startsWith("[") && item.getUserExt().getWebp_name().endsWith("]") ? item.getUserExt().getWebp_name()
							:"["+item.getUserExt().getWebp_name()+"]" 
							: "[图片]";
			// When the prefix is empty, applyPrefix leaves the text unchanged and unstyled, so the
			// plain label comes out.
			DescFormatter formatter = new DescFormatter(strImageDesc, strAccostPrefix, false);
			formatter.applyPrefix();
			strDesc = formatter.getText();
			isTvContentDescStyle = formatter.isStyled();
		} else if (item.getCommType() == 17) {
			// 红包 [爱聊红包]
			if(item != null){
				// nullToEmpty ensures the parser never receives null. If parsing yields null,
				// strDesc stays "".
				RedPacket redPacket = jsonParser.parse(StringUtil2.nullToEmpty(item.getMessage()), RedPacket.class);
				if(redPacket != null){
					strDesc = "[爱聊红包]" + StringUtil2.nullToEmpty(redPacket.getContent());
				}
			}else{
				strDesc = "[红包]";
			}
			// State 5 colors the row with the color_ff2f48 resource. The same state check is
			// repeated for calls, gifts and red packets below.
			if(item.getState() == 5){
				tvContent.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.color_ff2f48));
			}
		} else if (item.getCommType() == 9) {
			// 阅后即焚图片
			String strAccostPrefix = shouldShowAccostPrefix(item) ? getAccostPrefix() : "";
			// The burn-after-read label is shown only when the pic_check_text config is non-empty;
			// otherwise the normal image label is used.
			String chatContent = StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getPic_check_text()) ? "[阅后即焚]": "[图片]";
			DescFormatter formatter = new DescFormatter(chatContent, strAccostPrefix, false);
			formatter.applyPrefix();
			strDesc = formatter.getText();
			isTvContentDescStyle = formatter.isStyled();
		} else if (item.getCommType() == 2) {
			// Voice messages get no DescFormatter. Without an accost prefix, the label is plain
			// text and only the color changes. With a prefix, the same state test is written into
			// inline font markup instead.
			String strAccostPrefix = shouldShowAccostPrefix(item) ? getAccostPrefix() : "";
			// 语音
			if (StringUtil2.isBlank(strAccostPrefix)) {
                // Highlighting applies only in states 0, 5 or 11, with no mask and outside any
                // room. Sent messages turn grey and received ones take common_c_af56f6.
                if ((item.getState() == 0 || item.getState() == 5 || item.getState() == 11)
                        && !item.isShowMask() && StringUtils2.isEmpty(item.getRoomID())) {
                    if ("send".equals(item.getMsgSendType())) {
                    	tvContent.setTextColor(Color.parseColor("#888888"));
					}else{
						tvContent.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_af56f6));
					}
                }
				strDesc = "[语音]";
			} else {
				strDesc = strAccostPrefix;
				// When newslist_show_message is not "1", only the accost prefix is shown and the
				// voice label is dropped.
				if ("1".equals(ApplicationBase.getAfterBean().getNewslist_show_message())) {
					if ((item.getState() == 0 || item.getState() == 5 || item.getState() == 11)
							&& !item.isShowMask()) {
						strDesc += " <font color='#af56f6'>[语音]</font>";
					} else {
						strDesc += " <font color='#7d7b7f'>[语音]</font>";
					}
					isTvContentDescStyle = true;
				}
			}
		} else if (item.getCommType() == 10) {
			String strAccostPrefix = shouldShowAccostPrefix(item) ? getAccostPrefix() : "";
			DescFormatter formatter = new DescFormatter("[小视频]", strAccostPrefix, false);
			formatter.applyPrefix();
			strDesc = formatter.getText();
			isTvContentDescStyle = formatter.isStyled();
		} else if (item.getCommType() == 3
				|| item.getCommType() == 16) {
			// Call summaries come from CommonUtils. A null or empty result is normalised to "" so
			// the concatenations below never produce "null".
			strDesc = CommonUtils.getCallMessageText(item.getCommType(), item.getState(), item.getMessage());
			if (!StringUtils2.isNotEmpty(strDesc))
				strDesc = "";

			// The aggregated stranger row puts the sender's show name in front, or the literal
			// fallback name when it is blank. getMsgID must be non-null here.
			if (item.getMsgID().equals(RecentMessageAdapter.strangerMsgId)) {
				// 取showname
				String nickName = StringUtil2.isBlank(item.getShowName()) ? "陌生人" : item.getShowName();
				strDesc = nickName + ":" + strDesc;
			}

			// For commType 16 only, a flagged private live video replaces the whole summary,
			// including any stranger prefix added above.
			if (item.getCommType() == 16 && item.getUserExt() != null) {
				UserExt userExt = item.getUserExt();
				if ("1".equals(userExt.getIs_private_live_video()) && StringUtils2.isNotEmpty(userExt.getPrivate_live_video_list())) {
					strDesc = userExt.getPrivate_live_video_list();
				}
			}

			if (item.getState() == 5) {
				tvContent.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.color_ff2f48));
			}

		} else if (item.getCommType() == 5) {
			// 送花
			int strSourceType = StringUtil2.parseIntOrZero(item.getMessage());
			if (item != null) {
				// Direction is decided by comparing against the "userid" preference. getFromUserid
				// must be non-null.
				if (item.getFromUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
					if (strSourceType < 3) {
						strDesc = "[送出了橙花]";
					} else if (strSourceType == 3 || strSourceType == 4) {
						strDesc = "[送出了红花]";
					} else {
						strDesc = "[送出了金花]";
					}
				} else {
					if (strSourceType < 3) {
						strDesc = "[送了你橙花]";
					} else if (strSourceType == 3 || strSourceType == 4) {
						strDesc = "[送了你红花]";
					} else {
						strDesc = "[送了你金花]";
					}
				}
			}
		} else if (item.getCommType() == 6) {
			// 礼物
			String strAccostPrefix = shouldShowAccostPrefix(item) ? getAccostPrefix() : "";
			String strSubDesc = "";
			if (item != null) {
				// && binds tighter than ||, so this reads: a non-blank room id AND (the family
				// room while the user has a family, OR any supported chat-room type).
				if (StringUtil2.isNotBlank(item.getRoomID()) && (item.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId())
						&& ApplicationBase.getCurrentUserInfo().getFamily() != null || ChatRoomManager.getInstance().isSupportedRoomType(item.getChatRoomType()))) {
					try {
						// The count comes from getFileLength. For example, a gift named Rose with
						// length 3 gives "送出了[Rosex3]". Any exception while parsing falls back to
						// the received-gift label.
						ChatRoomGift chatRoomGift = GiftDao.parseChatRoomGift(item.getMessage());
						if (chatRoomGift == null || chatRoomGift.getGift() == null){
							strSubDesc = "";
						}else {
							if (CollectionUtils.isNotEmpty(chatRoomGift.getForward())) {
								if(chatRoomGift.getForward().contains(AppSession.getInstance().getUserId())){
									strSubDesc = "送出了["+chatRoomGift.getGift().getName()+"x"+item.getFileLength()+"]";
								}else{
									strSubDesc = "送出了["+chatRoomGift.getGift().getName()+"x"+item.getFileLength()+"]";
								}
							} else {
								strSubDesc = "送出了["+chatRoomGift.getGift().getName()+"x"+item.getFileLength()+"]";
							}
						}
					} catch (Exception e) {
						strSubDesc = "[对方发来礼物]";
					}
				} else {
					// When the current user is the sender, the generic sent label is the default.
					// It stays if parsing throws, and it is replaced by the accost text when
					// AccostManager treats the row as an accost.
					if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getFromUserid())) {
						strSubDesc = "送出了[礼物]";
						try {
							Gift gift = GiftDao.parseGift(item.getMessage());
							if (AccostManager.getInstance().isAccostRecent(item)) {
								strSubDesc = item.getAccostText();
							} else {
								strSubDesc = "送出了["+gift.getName()+"]";
							}
						} catch (Exception e) {
						}
					} else {
						// For a received accost, the text shown is chosen in this order: the
						// system accost's s_t, or else the accost prefix; then the batch-receive
						// config when is_batch is "1"; then the receive-like config. If none
						// applies, the sub-description stays "".
						if (!StringUtil2.isBlank(item.getAccostText())) {
							if (item.getUserExt() != null && "1".equals(item.getUserExt().getSystem_accost())) {
								if (StringUtils2.isNotEmpty(item.getUserExt().getS_t())) {
									strSubDesc = item.getUserExt().getS_t();
								}else{
									strSubDesc = getAccostPrefix();
								}
							}else if(StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getMessage_list_receive_batch())
									&& item.getUserExt() != null && "1".equals(item.getUserExt().getIs_batch())){
								strSubDesc = ApplicationBase.getAfterBean().getMessage_list_receive_batch();
							}else if(StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getMessage_list_receive_like())){
								strSubDesc = ApplicationBase.getAfterBean().getMessage_list_receive_like();
							}
						} else {
							// The parsed gift is cached on the item through setGift, so later
							// binds of the same row skip the JSON parse. A failed parse leaves it
							// null and gives the generic label.
							if (item.getGift() == null) {
								try {
									item.setGift(new GsonParser().parse(StringUtil2.nullToEmpty(item.getMessage()), Gift.class));
								} catch (Exception e) {
								}
							}
							if (item.getGift() != null) {
								// A motion_accost of "2" is checked before the blind-box test, so
								// a gift matching both gets the Cupid label.
								if ("2".equals(item.getGift().getMotion_accost())) {
									strSubDesc = "[丘比特牵线礼物]";
								} else {
									if (ChatMessageUtils.isBlindBoxGift(item.getGift())) {
										strSubDesc = "[对方发来盲盒礼物]";
									} else {
										strSubDesc = "[对方发来礼物]";
									}
								}
							} else {
								strSubDesc = "[对方发来礼物]";
							}
						}
					}
				}
			}
			if (item.getMsgID().equals(RecentMessageAdapter.strangerMsgId)) {
				// 取showname
				String nickName = StringUtil2.isBlank(item.getShowName()) ? "陌生人" : item.getShowName();
				strSubDesc = nickName + ":" + strSubDesc;
			}

			// State 5 outside a room: with an accost prefix, the sub-text appears in red font only
			// when newslist_show_message is "1". Without a prefix, the system accost color is
			// applied if it parses; otherwise color_ff2f48 is used.
			if (item.getState() == 5 && StringUtils2.isEmpty(item.getRoomID())) {
				if (!StringUtils2.isEmpty(strAccostPrefix)) {
					if(StringUtils2.isBlank(StringUtil2.nullToEmpty(ApplicationBase.getAfterBean().getAccost_text()))){
						strDesc = strSubDesc;
					}else{
						if ("1".equals(ApplicationBase.getAfterBean().getNewslist_show_message())) {
							strDesc = strAccostPrefix +" <font color='#ff0000'>"+ strSubDesc +"</font>";
							isTvContentDescStyle = true;
						} else {
							strDesc = strAccostPrefix;
						}
					}
					
				}else{
					if(!applySystemAccostColor(item, tvContent))
					tvContent.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.color_ff2f48));
					strDesc = strSubDesc;
				}
			} else {
				DescFormatter formatter = new DescFormatter(strSubDesc, strAccostPrefix, false);
				formatter.applyPrefix();
				strDesc = formatter.getText();
				isTvContentDescStyle = formatter.isStyled();
			}
			// Applied last, so for accost rows with a blank receive-like config it overrides every
			// gift summary above and sets the text grey.
			if(AccostManager.getInstance().isAccostRecent(item) && StringUtils2.isBlank(ApplicationBase.getAfterBean().getMessage_list_receive_like())){
				strDesc = item.getAccostText();
				tvContent.setTextColor(Color.parseColor("#888888"));
			}
			
			

		} else if (item.getCommType() == 7) {
			// Each check below is tested in order and the first match wins. The result goes
			// through DescFormatter at the end, so every kind in this group can take the accost
			// prefix.
			String strAccostPrefix = shouldShowAccostPrefix(item) ? getAccostPrefix() : "";
			String strSubDesc = "";
			if (item.getUserExt() != null && item.getUserExt().getGame() != null) {
				if ("1".equals(item.getUserExt().getGame().getType())) {
					strSubDesc = "[骰子]";
				}else if("2".equals(item.getUserExt().getGame().getType())){
					strSubDesc = "[猜拳]";
				}
			} else if (item.getUserExt() != null && item.getUserExt().getImage_type() == 2) {
				strSubDesc = "[动画表情]";// 动画表情
			} else if (ChatMessageUtils.isH5GameRecentMessage(item)) {
				// Direction of an H5 game invite: a "send" type counts as sent. In a room,
				// fromUserid is split on "_" and its third part is compared with the current user.
				// For example, "r_7_123" gives "123"; an id with fewer than three parts is
				// compared whole.
				boolean isSendMessage = false;
				if (!"send".equals(item.getMsgSendType())) {
					if (StringUtils2.isNotEmpty(item.getRoomID()) && StringUtils2.isNotEmpty(item.getFromUserid())) {
						String userID = item.getFromUserid();
						String[] userIDSplit = userID.split("_");
						String messageFrom = CollectionUtils.isNotEmpty(userIDSplit) && userIDSplit.length >= 3 ? userIDSplit[2] : item.getFromUserid();
						if (AppSession.getInstance().getUserId().equals(messageFrom)) {
							isSendMessage = true;
						} else {
							isSendMessage = false;
						}
					} else {
						isSendMessage = false;
					}
				} else {
					isSendMessage = true;
				}
				if (isSendMessage) {
					strSubDesc = "[游戏邀请]";
				} else {
					String gameName="";
					if (item.getUserExt() != null && item.getUserExt().getH5Game() != null) {
					   gameName = StringUtils2.emptyIfNull(item.getUserExt().getH5Game().getGameName());
					} 
					strSubDesc = "邀请你一起玩" + (StringUtils2.isBlank(gameName) ? "游戏" : gameName);
				}
			} else if (ChatMessageUtils.isAirDropRecentMessage(item)) {
			    // The format string receives the sender's show name and the air-drop name. userExt
			    // is dereferenced without a null check, so the predicate must already have
			    // required it.
			    strSubDesc = String.format(ApplicationBase.instance.getString(R.string.recent_messsage_air_drop),StringUtils2.emptyIfNull(item.getShowName()),
                        item.getUserExt().getAirDrop().getName());
			} else if (ChatMessageUtils.isPositionRecentMessage(item)) {
				strSubDesc = "[位置]";
			} else if (ChatMessageUtils.isChatBoxRecentMessage(item)) {
			    if("send".equals(item.getMsgSendType())){
			    	strSubDesc = "[摇骰子]";
			    }else{
			    	strSubDesc = "快来和我一起摇骰子吧";
			    }
            } else if (ChatMessageUtils.isKitsRecentMessage(item)) {
				strSubDesc = ChatMessageUtils.getKitsDisplayText(item.getUserExt().getType(), ChatMessageUtils.getKitsContent(item.getUserExt()), false);
			}else if (ChatMessageUtils.isSincerewordsRecentMessage(item)) {
            	// The answer is preferred over the question. If both are missing, the
            	// sub-description stays "".
            	if (item.getUserExt() != null && item.getUserExt().getSincerewords() != null) {
            		QuestionMessageEntity questionMessageEntity = item.getUserExt().getSincerewords();
            		if(!TextUtils.isEmpty(questionMessageEntity.getAnswerContent())){
            			strSubDesc = "["+questionMessageEntity.getAnswerContent()+"]";
            		}else if(questionMessageEntity.getQuestion() != null){
            			strSubDesc = "["+questionMessageEntity.getQuestion().getQcontent()+"]";
            		}
				}
            		
			}else if (ChatMessageUtils.isRedPacketRecentMessage(item)) {
				strSubDesc = "[爱聊红包]"+StringUtil2.nullToEmpty(item.getUserExt().getRedPacket().getContent());
				if(item.getState() == 5){
					tvContent.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.color_ff2f48));
				}
			}else if (ChatMessageUtils.isFamilyInviteRecentMessage(item)) {
				FamilyInvitedInfoEntity familyInvite;
				// familyInvite is assigned inside the condition, so the else branch can read the
				// title without fetching it again.
				if(item.getUserExt() ==null || item.getUserExt().getFamilyInvite() == null
						|| TextUtils.isEmpty((familyInvite = item.getUserExt().getFamilyInvite()).getTitle())){
					strSubDesc ="";
				}else {
					strSubDesc  =  familyInvite.getTitle();
				}
			} else if (ChatMessageUtils.isSendRingRecentMessage(item)) {
				// A sent ring shows its name. A received ring is colored and shows a fixed label
				// with the literal "<img_ring>" token.
				if (item.getUserExt() == null || item.getUserExt().getSendRing() == null) {
					strSubDesc = "";
				} else {
					boolean isSendMessage = "send".equals(item.getMsgSendType());
					RingInfoBean ring = item.getUserExt().getSendRing();
					if (isSendMessage) {
						strSubDesc = "送出了[" + ring.getName() + "]";
					}else{
						tvContent.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.color_ff2f48));
						strSubDesc = "[对方赠送戒指<img_ring>]";
					}
				}
			} else if (ChatMessageUtils.isCallInviteRecentMessage(item)) {
				if(item.getUserExt() ==null || item.getUserExt().getCallInvite() == null){
					strSubDesc ="";
				}else{
					strSubDesc =  item.getUserExt().getCallInvite().getPush_content();
					tvContent.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.color_ff2f48));
				}
			} else if (ChatMessageUtils.isSummonRecentMessage(item)) {
				boolean isSendMessage = "send".equals(item.getMsgSendType());
				if (isSendMessage) {
					strSubDesc = item.getMessage();
					tvContent.setTextColor(Color.parseColor("#888888"));
				} else {
					tvContent.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.color_ff2f48));
					strSubDesc = "[召唤上线]";
				}
			} else if (ChatMessageUtils.isStarWishRecentMessage(item)) {
				strSubDesc = "[心愿祝福]";
			} else if (ChatMessageUtils.isPatRecentMessage(item)) {
				// Inside a room, the pat is described from pat_info. In direct chat,
				// describeRecentMessage uses the item and its user info.
				strSubDesc = StringUtils2.isNotEmpty(item.getRoomID()) ? PatManager.getInstance().describePatInfo(item.getUserExt().getPat_info())
						: PatManager.getInstance().describeRecentMessage(item, item.getUserInfo());
            } else if (ChatMessageUtils.isMedalRecentMessage(item)) {
                strSubDesc = item.getUserExt().getMedal_info().getList_name();
            } else if (ChatMessageUtils.isMarryInfoRecentMessage(item) && StringUtils2.isNotEmpty(item.getRoomID())) {
				// Proposal summaries apply only inside rooms. The receiver is checked first, then
				// the requester from the third underscore part of fromUserid; anyone else sees the
				// show name with a proposal label.
				String recUserId = item.getUserExt().getMarry_info().getMarry_user_id();
				String reqUserId = extractUserId(item.getFromUserid());
				if (CommonUtils.isCurrentUser(recUserId)) {
					strSubDesc =  "[收到求婚]" + "我想向你正式求婚";
				} else if (CommonUtils.isCurrentUser(reqUserId)) {
					strSubDesc =  "[创建求婚]" + "我想向你正式求婚";
				} else {
					strSubDesc = item.getShowName() + "：发起求婚";
				}
			} else {
				// Fallback for commType 7: a userExt type of "1" with a blog uses the blog
				// content; otherwise the raw message is used. Null becomes "" before stripTags.
				String message = item.getMessage();
				if (item.getUserExt() != null && "1".equals(item.getUserExt().getType())) {
					if (item.getUserExt().getBlog() != null) {
						message = item.getUserExt().getBlog().getContent();
					}
				}
				strSubDesc = stripTags(StringUtils2.emptyIfNull(message));
			}
			DescFormatter formatter = new DescFormatter(strSubDesc, strAccostPrefix, false);
			formatter.applyPrefix();
			strDesc = formatter.getText();
			isTvContentDescStyle = formatter.isStyled();
		} else if (item.getCommType() == 11) {
			// 问题消息
			String strAccostPrefix = shouldShowAccostPrefix(item) ? getAccostPrefix() : "";
			// A missing question, or one that fails to parse, gives an empty sub-text. The row
			// then shows only the prefix, or nothing.
			QuestionMessageEntity questionMessage = new ResponseParser().parseQuestionMessage(item.getMessage());
			String strSubDesc = questionMessage != null && questionMessage.getQuestion() != null ? questionMessage.getQuestion().getQcontent() : "";
			DescFormatter formatter = new DescFormatter(strSubDesc, strAccostPrefix, false);
			formatter.applyPrefix();
			strDesc = formatter.getText();
			isTvContentDescStyle = formatter.isStyled();
		} else if (item.getCommType() == 12) {
			// Activity rows show only the parsed title, with no prefix or color.
			ActivityEntity activity = new ConfigResponseParser().parseActivityEntity(item.getMessage());
			if(activity != null){
				strDesc = activity.getTitle();
			}else{
				strDesc = "";
			}
		} else {
			// Any other commType uses the raw message with tags removed. stripTags needs a
			// non-null message here.
			strDesc = stripTags(item.getMessage());
		}
		// A distance of exactly -1.0 blanks the summary. The revoke checks below can still fill it
		// in again.
		if (-1.0 == item.getDistance()) {
			strDesc = "";
		}

		// Guards against null from getters such as getAccostText or getTitle before markup is
		// concatenated or text is set.
		if (strDesc == null) {
			strDesc = "";
		}

		// A non-empty revoke bubble replaces the summary, except for room pats while PatManager
		// disables revoke bubbles. The text turns grey in both cases.
		if (item.getUserExt() != null && StringUtils2.isNotEmpty(item.getUserExt().getR_b())) {
			if (!(StringUtils2.isNotEmpty(item.getRoomID())
					&& ChatMessageUtils.isPatRecentMessage(item)
					&& com.obdario.chat.manager.PatManager.getInstance().isRevokeBubbleDisabled())) {
				strDesc = stripTags(item.getUserExt().getR_b());
			}
			tvContent.setTextColor(Color.parseColor("#888888"));
		} else if (StringUtils2.isNotEmpty(item.getRoomID()) && item.getUserExt() != null
				&& item.getUserExt().retract != 0
				&& !(ChatMessageUtils.isPatRecentMessage(item)
				&& com.obdario.chat.manager.PatManager.getInstance().isRevokeBubbleDisabled())) {
			// Same third-segment rule as for H5 games. An empty fromUserid counts as someone
			// else's retract.
			String userID = item.getFromUserid();
			boolean isSendMessage = false;
			if (StringUtils2.isNotEmpty(userID)) {
                String[] userIDSplit = userID.split("_");
				String messageFrom = CollectionUtils.isNotEmpty(userIDSplit) && userIDSplit.length >= 3 ? userIDSplit[2] : userID;
				if (AppSession.getInstance().getUserId().equals(messageFrom)) {
					isSendMessage = true;
				} else {
					isSendMessage = false;
				}
			}
			if (isSendMessage) {
				strDesc = stripTags("你撤回了一条消息");
			} else {
				strDesc = stripTags("对方撤回了一条消息");
			}
			tvContent.setTextColor(Color.parseColor("#888888"));
		}

		// Call rows never show a status label, whatever their state.
		if (item.getCommType() == 3
				|| item.getCommType() == 16) {
			tvMessageState.setVisibility(View.GONE);
		} else if (item.getState() == 3) {
			// The read label is shown only when the device read setting is on, outside rooms, and
			// when the current user sent the message.
			if (DeviceHelper.isMessageRead()
					&& StringUtils2.isEmpty(item.getRoomID())
					&& AppSession.getInstance().getUserId().equals(item.getFromUserid())) {
				tvMessageState.setVisibility(View.VISIBLE);
			} else {
				tvMessageState.setVisibility(View.GONE);
			}
			// dismiss_read 消息按已读配置决定是否显示状态
			if (item.getUserExt()!=null && "1".equals(item.getUserExt().getDismiss_read())){
				MsgListCfg msgListCfg=ApplicationBase.getMsgListCfg();
				ReadConfig readConfig = null;
				if (msgListCfg!=null){
					readConfig=msgListCfg.getRead_config();
				}
				if (readConfig!=null && "0".equals(readConfig.getEnable_message_status_read())){
					tvMessageState.setVisibility(View.GONE);
				}else {
					if (readConfig == null){
						tvMessageState.setVisibility(View.GONE);
					}else {
						CommonUtils.applyReadStatusStyle(tvMessageState, true, 1);
					}
				}
			}else {
				CommonUtils.applyReadStatusStyle(tvMessageState, true, 1);
			}

		} else if (item.getState() == 4) {
			// Failed sends (state 4) show a red resend label, except red packets, which leave the
			// label untouched.
			if (item.getCommType() != 17) {
				tvMessageState.setVisibility(View.VISIBLE);
				tvMessageState.setText("[重发]");
				tvMessageState.setTextColor(Color.parseColor("#ff0000"));
			}
		}else if(item.getState() == 22){//草稿
			tvMessageState.setVisibility(View.GONE);
			// The draft marker is added in front as red markup, which forces HTML rendering even
			// for plain summaries.
			strDesc = "<font color='#ff0000'>[草稿]</font>" + strDesc;
			isTvContentDescStyle = true;
		} else {
			// Any other state shows the unread style (2) only for long-duration users, on sent
			// messages with no new count in state 2. dismiss_read follows the same config gate,
			// using the unread flag.
			if(CommonUtils.isLongDuration(item.getUserid())){
				if("send".equals(item.getMsgSendType())){
					if(item.getNewNum() == 0 && item.getState() == 2){
						if(item.getUserExt()!=null && "1".equals(item.getUserExt().getDismiss_read())){
							MsgListCfg msgListCfg=ApplicationBase.getMsgListCfg();
							ReadConfig readConfig = null;
							if (msgListCfg!=null){
								readConfig=msgListCfg.getRead_config();
							}
							if (readConfig!=null && "0".equals(readConfig.getEnable_message_status_unread())){
								tvMessageState.setVisibility(View.GONE);
							}else {
								if (readConfig == null){
									tvMessageState.setVisibility(View.GONE);
								}else {
									CommonUtils.applyReadStatusStyle(tvMessageState, true, 2);
								}
							}
						}else {
							CommonUtils.applyReadStatusStyle(tvMessageState, true, 2);
						}
					}else{
						tvMessageState.setVisibility(View.GONE);
					}
				}else{
					tvMessageState.setVisibility(View.GONE);
				}
			}else{
				tvMessageState.setVisibility(View.GONE);
			}
		}
		// Runs after every branch above, so pat rows never show a status label.
		if (ChatMessageUtils.isPatRecentMessage(item)) tvMessageState.setVisibility(View.GONE);
		
		
		

		// Styled text is emoji-expanded and parsed as HTML. Sticker rows with a webp_name are set
		// raw, skipping emoji expansion and the sender prefix. All other rows go through
		// setShowDesc.
		if(isTvContentDescStyle){
			tvContent.setText(Html.fromHtml(StringUtil2.nullToEmpty(CategoryUtils.expandEmojiText(strDesc))));
		}else{
			if(checkWebpName(item)){
				tvContent.setText(strDesc);
			}else{
				setShowDesc(item, tvContent, strDesc);
			}
		}
	}
	
	/**
	 * True when the row carries a non-empty sticker name. It then takes the raw setText path in
	 * bindMessage.
	 */
	private boolean checkWebpName(RecentMessage item){
		
		if(item.getUserExt() != null && !TextUtils.isEmpty(item.getUserExt().getWebp_name())){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Applies s_c as the text color only for system accosts whose value contains "#".
	 * Color.parseColor throws on a malformed value; that is caught and false is returned, so the
	 * caller falls back to color_ff2f48.
	 */
	public boolean applySystemAccostColor(RecentMessage item, RensaVioEmojiTextView tvContent) {
		if(item.getUserExt() != null && "1".equals(item.getUserExt().getSystem_accost()) && StringUtils2.isNotEmpty(item.getUserExt().getS_c()) && item.getUserExt().getS_c().contains("#")){
			try {
				tvContent.setTextColor(Color.parseColor(item.getUserExt().getS_c()));
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * 设置消息列表显示文字内容
	 * @param recentMessage
	 * @param tvContent
	 */
	public void setShowDesc(RecentMessage recentMessage, RensaVioEmojiTextView tvContent, String mShowDesc) {
		// Expands emoji first, so both the lastDesc comparison and the final text use the expanded
		// form. Any exception is reported through BuglyHelper and leaves tvContent unchanged.
		try {
			mShowDesc = CategoryUtils.expandEmojiText(mShowDesc);
			String id = null;
			// The sender name is only considered for room rows that are not commType 8 and not
			// retracted.
			if (recentMessage != null
					&& recentMessage.getCommType() != 8 && !StringUtils2.isEmpty(recentMessage.getRoomID())
					&& (recentMessage.getUserExt() == null || recentMessage.getUserExt().retract == 0)) {
				if(StringUtils2.isEmpty(recentMessage.getFromUserid())){
					id = "";
				}else{
					String userID = recentMessage.getFromUserid();
					String[] userIDSplit = userID.split("_");
					// Unlike extractUserId, an id with fewer than three parts becomes "", which
					// suppresses the name prefix.
					id = CollectionUtils.isNotEmpty(userIDSplit) && userIDSplit.length >= 3 ? userIDSplit[2] : "";
				}
				// For example, fromUserid "r_x_20001" gives id 20001, which is above 10000 and not
				// the current user, so the row shows "Name：text". Non-numeric ids parse to 0 and
				// get no prefix.
				if (!StringUtils2.isEmpty(id) && !id.equals(AppSession.getInstance().getUserId()) && StringUtil2.parseLongOrZero(id) > 10000L &&
					!StringUtils2.emptyIfNull(lastDesc).equals(mShowDesc) && !ChatMessageUtils.isPatRecentMessage(recentMessage) && !ChatMessageUtils.isMarryInfoRecentMessage(recentMessage)
					) {
					mShowDesc = StringUtils2.emptyIfNull(recentMessage.getShowName()) +"："+ mShowDesc;
				}
				
			}

			tvContent.setText(StringUtil2.nullToEmpty(mShowDesc));

		}catch (Exception e){
			BuglyHelper.reportHint("消息列表 setShowDesc异常："+e.getLocalizedMessage());
		}
	}

	public boolean shouldShowAccostPrefix(RecentMessage message) {
		// All six conditions must hold: the show_message_redbag config is "1", userExt and
		// userInfo are present, the current user is male, and saccost_girl_replay is "1" on both
		// the message and its userExt.
		boolean shouldShowPrefix = "1".equals(ApplicationBase.getAfterBean().getShow_message_redbag())
				&& message.getUserExt() != null
				&& message.getUserInfo() != null
				&& UserInfo.MAN.equals(ApplicationBase.getCurrentUserInfo().getGender())
				&& "1".equals(message.getSaccost_girl_replay())
				&& "1".equals(message.getUserExt().getSaccost_girl_replay());
		return shouldShowPrefix;
	}

	private String getAccostPrefix() {
		// Wraps the accost_text config in brackets, so "Hi" gives "[Hi]". A blank or null config
		// gives "", which callers treat as no prefix.
		return StringUtils2.isBlank(StringUtil2.nullToEmpty(ApplicationBase.getAfterBean().getAccost_text()))? "":"["+StringUtil2.nullToEmpty(ApplicationBase.getAfterBean().getAccost_text()) +"]";
	}

	private String extractUserId(String fromUserid) {
		// For example, "a_b_42" gives "42", and "42" alone stays "42". Null or empty input gives
		// "".
		String userId = "";
		if (StringUtils2.isNotEmpty(fromUserid)) {
            String[] userIds = fromUserid.split("_");
			userId = CollectionUtils.isNotEmpty(userIds) && userIds.length >= 3 ? userIds[2] : fromUserid;
		}
		return userId;
	}

	/**
	 * Replaces each <tag ...>inner</tag> span with its inner text. For example, "<tag
	 * id=1>Bob</tag> hi" becomes "Bob hi". The non-greedy groups keep neighbouring tags separate.
	 * Because "." does not match line breaks, a tag spanning lines is left as it is. A null
	 * argument throws.
	 */
	private String stripTags(String html) {
		String regExp = "<tag(.*?)>(.*?)</tag>";
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(html);
		List<String> allTags = new ArrayList<>();
		List<String> allContents = new ArrayList<>();
		while (matcher.find()) {
			String tag = matcher.group(0);
			allTags.add(tag);
			String content = matcher.group(2);
			allContents.add(content);
		}
		int i = 0;
		while (i < allTags.size()) {
			// String.replace swaps every copy of the span, so a repeated identical tag is fully
			// handled on its first pass and later passes change nothing.
			html = html.replace(allTags.get(i), allContents.get(i));
			i++;
		}
		return html;
	}

	/** 在摘要前拼接搭讪前缀，按配置决定是否使用 HTML 样式 */
	private class DescFormatter {

		/**
		 * The bracketed accost label from getAccostPrefix, or "" when no prefix applies.
		 */
		private String prefix;

		private String text;

		/**
		 * Every caller passes false, so the flag becomes true only inside applyPrefix.
		 */
		private boolean styled;

		public DescFormatter(String text, String prefix, boolean styled) {
			this.text = text;
			this.prefix = prefix;
			this.styled = styled;
		}

		public String getText() {
			return text;
		}

		/**
		 * With a blank prefix, nothing changes. Otherwise, when newslist_show_message is "1", the
		 * prefix is followed by the text in grey font and styled is set, so "[Hi]" and "[x]"
		 * become "[Hi] <font color='#7d7b7f'>[x]</font>". When it is not "1", the text is replaced
		 * by the prefix alone.
		 */
		public DescFormatter applyPrefix() {
			if (!StringUtil2.isBlank(prefix)) {
				if ("1".equals(ApplicationBase.getAfterBean().getNewslist_show_message())) {
					text = prefix + " <font color='#7d7b7f'>" + text + "</font>";
					styled = true;
				}else{
					text = prefix;
				}
			}
			return this;
		}

		/**
		 * Read by bindMessage after applyPrefix, to choose between HTML and plain rendering.
		 */
		public boolean isStyled() {
			return styled;
		}

	}

}
