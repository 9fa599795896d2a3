package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.luck.picture.lib.R;
import com.obdario.accost.AccostManager;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.parser.ResponseParser;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The type Recent message adapter.
 */
@Deprecated
public class RecentMessageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private LinkedList<RecentMessage> messages;

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

	private DisplayImageOptions displayOptions = null;
	private WealthGrade wealthGrade;

	/**
	 * The constant strangerMsgId.
	 */
	public static String strangerMsgId="18880";

	/**
	 * Instantiates a new Recent message adapter.
	 *
	 * @param context the context
	 * @param messages the messages
	 */
	public RecentMessageAdapter(Context context, LinkedList<RecentMessage> messages) {
		this.context = context;
		this.messages = messages;
		inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		displayOptions =
				new DisplayImageOptions.Builder()
						.bitmapConfig( Bitmap.Config.RGB_565 )
						.showImageOnLoading( R.drawable.default_useravatar )
						.showImageOnFail( R.drawable.default_useravatar )
						.cacheInMemory( true )
						.cacheOnDisk( true )
						.displayer( new RoundedBitmapDisplayer( DensityUtils.dip2px( ApplicationBase.instance, 7.0F ) ) )
						.imageScaleType( ImageScaleType.EXACTLY )
						.build();
		new DisplayImageOptions.Builder()
				.bitmapConfig( Bitmap.Config.RGB_565 )
				.cacheInMemory( true )
				.cacheOnDisk( true )
				.imageScaleType( ImageScaleType.EXACTLY )
				.build();

		ResponseParser responseParser = new ResponseParser();
		responseParser.parseVipImgMap();
		responseParser.parsePrivImgMap();
		responseParser.loadMedalIconMap();
		wealthGrade = new WealthGrade();
		new CharmGrade();
	}

	/**
	 * Sets messages.
	 *
	 * @param messages the messages
	 */
	public void setMessages(LinkedList<RecentMessage> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return this.messages!=null?messages.size():0;
	}

	@Override
	public Object getItem(int position) {
		return this.messages != null ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate( R.layout.list_item_recent_message, null, false );

			//根布局
			viewHolder.rootLayout=(RelativeLayout) convertView.findViewById(R.id.root_layout);

			//家族图标、家族等级图标、@ME文本
			viewHolder.familyIcon=(ImageView) convertView.findViewById(R.id.family_icon);
			viewHolder.familyLevelIcon=(ImageView) convertView.findViewById(R.id.family_level_icon);
			viewHolder.atMeText=(TextView) convertView.findViewById(R.id.at_me_text);
			viewHolder.bottomLine=(TextView) convertView.findViewById(R.id.bottom_line);

			//头像
			viewHolder.avatarView = (ImageView)convertView.findViewById(R.id.iv_avatar);
			//未读
			viewHolder.unreadBadge = (TextView)convertView.findViewById(R.id.tv_unread);
			//名字
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_nickname);
			//内容
			viewHolder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
			//时间
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			//状态
			viewHolder.statusView = (TextView)convertView.findViewById(R.id.tv_status);

			viewHolder.vipIcon = (ImageView)convertView.findViewById(R.id.user_vip_icon );
			viewHolder.verifyIcon = (ImageView)convertView.findViewById(R.id.user_verify_icon);
			viewHolder.secretaryTag = (TextView) convertView.findViewById(R.id.secretary_tag);
			viewHolder.giftIcon = (ImageView)convertView.findViewById( R.id.gift_tuhao_icon );
			viewHolder.tuhaoIcon = (ImageView)convertView.findViewById( R.id.user_tuhao_icon );
			viewHolder.honorIcon = (ImageView)convertView.findViewById(R.id.medal_icon);
			viewHolder.decorIconA = (ImageView)convertView.findViewById(R.id.decor_icon_a);
			viewHolder.decorIconB = (ImageView)convertView.findViewById(R.id.decor_icon_b);
			viewHolder.decorIconC = (ImageView)convertView.findViewById(R.id.decor_icon_c);
			viewHolder.nobilityIcon = (ImageView)convertView.findViewById( R.id.user_nobility_icon );
			viewHolder.accostIcon = (ImageView)convertView.findViewById(R.id.accost_icon);
			viewHolder.friendlyText = (TextView)convertView.findViewById(R.id.friendly_text);
			viewHolder.typeIcon = (ImageView)convertView.findViewById( R.id.tv_type_image );

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.atMeText.setVisibility(View.GONE);
		viewHolder.statusView.setVisibility(View.GONE);
		//家族图标、家族等级图标
		viewHolder.familyIcon.setVisibility(View.GONE);
		viewHolder.familyLevelIcon.setVisibility(View.GONE);
		//隐藏未读
		viewHolder.unreadBadge.setVisibility(View.GONE);
		viewHolder.verifyIcon.setVisibility( View.GONE);
		viewHolder.secretaryTag.setVisibility( View.GONE );
		viewHolder.tuhaoIcon.setVisibility( View.GONE );
		viewHolder.giftIcon.setVisibility( View.GONE );
		viewHolder.honorIcon.setVisibility( View.GONE );
		viewHolder.nobilityIcon.setVisibility( View.GONE );
		viewHolder.accostIcon.setVisibility( View.GONE );
		viewHolder.friendlyText.setVisibility( View.GONE );
		final RecentMessage message = messages.get(position);

		if(null == message) {
			return convertView;
		}

		viewHolder.timeView.setText("");

		if(position == messages.size() -1){
			viewHolder.bottomLine.setVisibility(View.GONE);
		}
		else{
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		}

		viewHolder.contentView.setText("");
		viewHolder.contentView.setTextColor(Color.parseColor("#888888"));

		if(TextUtils.isEmpty(message.getMsgID())){
			bindFamilyInfo(viewHolder,message);
			//置顶显示
			if(message.getFlag_top() ==1) {
				viewHolder.rootLayout.setBackgroundResource(R.drawable.ms_recent_message_bg);
			}
			else {
				viewHolder.rootLayout.setBackgroundResource(R.drawable.ms_white_selector);
			}
			return convertView;
		}

		if (TextUtils.isEmpty(message.getFromUserid())) {
			ChatMessage chatMessage = ChatMessageDao.getInstance( SharePreferenceHelp.getInstance( ApplicationBase.instance ).getStringValue( "userid" ) ).getMessageByMsgId(message.getMsgID());
			if(chatMessage != null) {
				message.setFromUserid(TextUtils.isEmpty(chatMessage.getFromUserid()) ? "" : chatMessage.getFromUserid());
				message.setAccostText(TextUtils.isEmpty(chatMessage.getAccostText()) ? "" : chatMessage.getAccostText());
				message.setLocalFileName(TextUtils.isEmpty(chatMessage.getLocalFileName()) ? "" : chatMessage.getLocalFileName());
				message.setMsgSendType(TextUtils.isEmpty(chatMessage.getMsgSendType()) ? "" : chatMessage.getMsgSendType());
				message.setGiftCancled(TextUtils.isEmpty(chatMessage.getGiftCancled()) ? "0" : chatMessage.getGiftCancled());
			}
		}

		if (bindTextlessMessage(convertView, viewHolder, message)) return convertView;

		int verify_type = 0;
		boolean nobilityColored = false;
		if(!message.getMsgID().equals(strangerMsgId)) {
			// 查询当前聊天对象userInfo
			if(message.getUserInfo() == null){
				UserInfo userInfo = new UserCacheManager().getUserInfo(message.getUserid());
				message.setUserInfo(userInfo);
			}

			setDisplayName(viewHolder, message);

			final UserInfo userInfo = message.getUserInfo();

			if (userInfo != null && !StringUtil2.isBlank(userInfo.getAvatar())) {

				//设置头像
				if (!StringUtil2.isBlank(userInfo.getAvatar())) {
					ImageLoader.getInstance().displayImage(userInfo.getAvatar(), viewHolder.avatarView, displayOptions);
				} else {
					viewHolder.avatarView.setImageResource(R.drawable.default_useravatar);
				}

				//清空VIP及装饰图标
				viewHolder.vipIcon.setImageBitmap(null);
				viewHolder.vipIcon.setVisibility(View.GONE);

				viewHolder.decorIconA.setImageBitmap(null);
				viewHolder.decorIconA.setVisibility(View.GONE);

				viewHolder.decorIconB.setImageBitmap(null);
				viewHolder.decorIconB.setVisibility(View.GONE);

				viewHolder.decorIconC.setImageBitmap(null);
				viewHolder.decorIconC.setVisibility(View.GONE);

				if (PreferenceUtils.getBoolean("recentmsgico_config_nobility", false)) {
					if (userInfo.getNobility_info() != null) {
						CommonUtils.loadAvatarImage(context, viewHolder.nobilityIcon, userInfo.getNobility_info().getNobility_level());
						CommonUtils.setTextColorForValue("#000000", viewHolder.nameView, userInfo.getNobility_info().getNobility_level());
						nobilityColored = true;
					}
					else {
						viewHolder.nobilityIcon.setImageBitmap(null);
						viewHolder.nobilityIcon.setVisibility(View.GONE);
						viewHolder.nameView.setTextColor(Color.parseColor("#000000"));
					}
				}

				if (PreferenceUtils.getBoolean("recentmsgico_config_accost", false) && message != null && message.getCommType() == 6 && !StringUtil2.isBlank(message.getAccostText())&&"0".equals(message.getGiftCancled())&&"receiver".equals(message.getMsgSendType())&&"0".equals(message.getGiftCancled())) {
					viewHolder.accostIcon.setVisibility(View.VISIBLE);
					viewHolder.accostIcon.setImageResource(R.drawable.ms_accost_icon);
					viewHolder.contentView.setTextColor(context.getResources().getColor(2131100485));
				}
				else if (message.getCommType() == 17) {
					viewHolder.accostIcon.setImageResource(R.drawable.ms_accost_icon);
					viewHolder.accostIcon.setVisibility(View.VISIBLE);
				}
				else if ("1".equals(userInfo.getMsglist_redheart_show())) {
					viewHolder.accostIcon.setImageResource(R.drawable.ms_praise_red_heart);
					viewHolder.accostIcon.setVisibility(View.VISIBLE);
				}
				else if (!TextUtils.isEmpty(userInfo.getMsglist_friendly()) && userInfo.getMsglist_friendly().contains("{n}")) {
					String friendlyStr = userInfo.getMsglist_friendly().replace("{n}", StringUtil2.nullToEmpty(userInfo.getFriendly()));
					viewHolder.friendlyText.setText(StringUtil2.nullToEmpty(friendlyStr));
					viewHolder.friendlyText.setVisibility(View.VISIBLE);
				}

				//	判断是否认证
				if ("0".equals(userInfo.getAvatar_verify())) {
					viewHolder.verifyIcon.setVisibility(View.GONE);
				} else if ("1".equals(userInfo.getAvatar_verify())) {//红V
					viewHolder.verifyIcon.setVisibility(View.VISIBLE);
					viewHolder.verifyIcon.setBackgroundResource(R.drawable.ms_verified_pic_shone);
					verify_type = 1;
				} else {
					viewHolder.verifyIcon.setVisibility(View.GONE);
				}

				//富豪榜
				if( message.getUserInfo() != null && "1".equals(message.getUserInfo().getGender()) && message.getUserInfo().getTuhao_honor()!=null && StringUtil2.isNotBlank(message.getUserInfo().getTuhao_honor().getLevel()) && !"0".equals(message.getUserInfo().getTuhao_honor().getLevel())){
					if(StringUtil2.parseIntOrZero(message.getUserInfo().getTuhao_honor().getLevel())>=5){
						if(StringParseUtil.isValidText(wealthGrade.getWealthUrl(message.getUserInfo().getTuhao_honor().getLevel()))) {
							viewHolder.tuhaoIcon.setVisibility( View.GONE );
						}
						else {
							viewHolder.tuhaoIcon.setVisibility( View.GONE );
						}
					}
				}
				else if( message.getUserInfo() != null && "2".equals(message.getUserInfo().getGender()) && message.getUserInfo().getCharm_honor()!=null && StringUtil2.isNotBlank(message.getUserInfo().getCharm_honor().getLevel()) && !"0".equals(message.getUserInfo().getCharm_honor().getLevel()) ){
					StringUtil2.parseIntOrZero(message.getUserInfo().getCharm_honor().getLevel());
				}

			} else {
				bindFamilyInfo(viewHolder, message);
			}
		} else {
			viewHolder.nameView.setText("陌生人消息");
			viewHolder.avatarView.setImageResource(R.drawable.ms_strange_message_icon);
		}

		//根据认证类型限制名字长度
		if(verify_type == 4) {
			viewHolder.nameView.setMaxEms(8);
		}
		else if(verify_type == 5) {
			viewHolder.nameView.setMaxEms(7);
		}
		else if(verify_type > 5) {
			viewHolder.nameView.setMaxEms(6);
		}
		else {
			viewHolder.nameView.setMaxEms(10);
		}

		//秘书tag
		if (UserConstants.secretaryID.contains(message.getUserid()) && !message.getMsgID().equals(strangerMsgId)) {
			viewHolder.secretaryTag.setVisibility( View.VISIBLE );
			if ( PreferenceUtils.getBoolean( "recentmsgico_config_nickname_red", false )) {
				viewHolder.nameView.setTextColor( Color.parseColor( "#ff424c" ) );
			}else if (!nobilityColored) {
				viewHolder.nameView.setTextColor( Color.parseColor( "#000000" ) );
			}
		} else {
			viewHolder.secretaryTag.setVisibility( View.GONE );
			if (!nobilityColored) {
				viewHolder.nameView.setTextColor( Color.parseColor( "#000000" ) );
			}
		}

		//按消息类型生成内容摘要
		String timeString = "";
		if (message.getCommType() == 0) {
			if (UserConstants.secretaryID.contains( message.getUserid())) {
				timeString = stripMessageTags( message.getMessage() );
			} else {
				timeString = message.getMessage();
			}
		} else if(message.getCommType() == 1){
			timeString = "[图片]";
		} else if (message.getCommType() == 17) {
			if (null != message) {
				if ("send".equals( message.getMsgSendType() )) {
					timeString = "送出了[红包]";
				} else {
					timeString = "收到了[红包]";
				}
			} else {
				timeString = "[红包]";
			}
		}else if(message.getCommType() == 9){
			//阅后即焚
			if (StringUtils2.isNotEmpty( ApplicationBase.getAfterBean().getPic_check_text() )) {
				timeString = "[阅后即焚]";
			} else {
				timeString = "[图片]";
			}
		}else if(message.getCommType() == 2){
			timeString = "[语音]";
		}else if(message.getCommType() == 10){
			timeString = "[小视频]";
		}else if(message.getCommType() == 3 || message.getCommType() == 16){
			timeString = CommonUtils.getCallMessageText( message.getCommType(), message.getState(), message.getMessage() );

			if(!StringUtils2.isNotEmpty(timeString)){
				timeString = "";
			}

			if (message.getState() == 5) {
				viewHolder.contentView.setTextColor(context.getResources().getColor(2131100485));
			}
		}
		else if (message.getCommType() == 5) {
			int level = StringUtil2.parseIntOrZero( message.getMessage() );
			if (null != message) {
	            if (message.getFromUserid().equals( SharePreferenceHelp.getInstance( ApplicationBase.instance ).getStringValue("userid"))) {
	                if (level < 3) {
	                	timeString = "[送出了橙花]";
	                } else if (level == 3 || level == 4) {
	                	timeString = "[送出了红花]";
	                } else {
	                	timeString = "[送出了金花]";
	                }
	            } else {
	                if (level < 3) {
	                	timeString = "[送了你橙花]";
	                } else if (level == 3 || level == 4) {
	                	timeString = "[送了你红花]";
	                } else {
	                	timeString = "[送了你金花]";
	                }
	            }
	        } else {
	        	timeString = "";
	        }
		}
		else if (message.getCommType() == 6) {
			if(null != message) {
				if(SharePreferenceHelp.getInstance( ApplicationBase.instance ).getStringValue("userid").equals( message.getFromUserid())) {
					//礼物数据
					timeString = "送出了["+GiftDao.parseGift( message.getMessage() ).getName()+"]";
				} else if (StringUtil2.isNotBlank(message.getRoomID()) && message.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId())&&ApplicationBase.getCurrentUserInfo().getFamily() != null) {
					timeString = "[对方发来礼物]";
					try {
						//礼物数据
						ChatRoomGift chatRoomGift = GiftDao.parseChatRoomGift(message.getMessage());
						if (chatRoomGift!=null&&chatRoomGift.getGift()!=null){
							timeString = "送出[" + chatRoomGift.getGift().getName() + "x" + message.getFileLength() + "]";
						}else{
							timeString = "";
						}
					}catch (Exception e){

					}
				}else {
					if(StringUtil2.isBlank( message.getAccostText() )){
						timeString = "[对方发来礼物]";
					}else{
						if(AccostManager.getInstance().isAccostButtonStyle()){
							timeString = "[对方发来打招呼红包]";
						}else {
							timeString = "[对方发来搭讪红包]";
						}
					}

				}
			}else{
				timeString = "";
			}

			//陌生人消息
			if(message.getMsgID().equals(strangerMsgId)){
				timeString = (StringUtil2.isBlank(message.getShowName())?"陌生人":message.getShowName())+":"+timeString;
			}

		}
		else if (message.getCommType() == 7) {
			if (null != message.getUserExt() && message.getUserExt().getGame() != null) {
				if ("1".equals(message.getUserExt().getGame().getType())) {
					timeString = "[骰子]";
				} else if ("2".equals(message.getUserExt().getGame().getType())) {
					timeString = "[猜拳]";
				} else {
					timeString = "";
				}
			} else if (null != message.getUserExt() && message.getUserExt().getImage_type() == 2) {
				timeString = "[动画表情]";
			} else {
				timeString = stripMessageTags(message.getMessage());
			}
		}
		else if (message.getCommType() == 11) {
			QuestionMessageEntity questionMessageEntity = new ResponseParser().parseQuestionMessage(message.getMessage());
			if (questionMessageEntity != null && questionMessageEntity.getQuestion() != null) {
				timeString = questionMessageEntity.getQuestion().getQcontent();
			} else {
				timeString = "";
			}
		} else if (message.getCommType() == 12) {
			ActivityEntity activityEntity = new ConfigResponseParser().parseActivityEntity(message.getMessage());
			if (activityEntity != null) {
				timeString = activityEntity.getTitle();
			} else {
				timeString = "";
			}
		}else {
			timeString = stripMessageTags(message.getMessage());
		}

		if(-1F == message.getDistance()) {
			timeString = "";
		}

		if(timeString==null){
			timeString = "";
		}

		if (message.getCommType()==3||message.getCommType()==16){

				viewHolder.statusView.setVisibility(View.GONE);
				viewHolder.contentView.setText(timeString);


		}
		else{

			if (message.getState()==3){//已读
				viewHolder.statusView.setVisibility(View.GONE);
				if (message.getUserExt()!=null&&"1".equals(message.getUserExt().getDismiss_read())){ //dismiss_read为1时不显示已读标志
					viewHolder.statusView.setVisibility(View.GONE);
				}else{
					viewHolder.statusView.setText("[已读]");
					viewHolder.statusView.setTextColor(Color.parseColor("#85cb6a"));
				}

				viewHolder.contentView.setText(timeString);
			}else if (message.getState()==2){//已送达
				viewHolder.statusView.setVisibility(View.GONE);
				viewHolder.statusView.setText("[送达]");
				viewHolder.statusView.setTextColor(Color.parseColor("#986eed"));
				viewHolder.contentView.setText(timeString);
			}else if (message.getState()==4){//重发
				viewHolder.statusView.setVisibility(View.VISIBLE);
				viewHolder.statusView.setText("[重发]");
				viewHolder.statusView.setTextColor(Color.parseColor("#db4e47"));
				viewHolder.contentView.setText(timeString);
			}else if (message.getState()==22){
				viewHolder.statusView.setVisibility(View.GONE);
				viewHolder.contentView.setText(Html.fromHtml("<font color='#ff0000'>[草稿]</font>"+timeString));
			}
			else if (message.getState()==-1) {
				viewHolder.statusView.setVisibility(View.GONE);
				viewHolder.contentView.setText(timeString);
			}
			else{
				viewHolder.statusView.setVisibility(View.GONE);
				viewHolder.contentView.setText(timeString);
			}

		}

		int count = message.getNewNum();
		if (count > 0) {
			viewHolder.unreadBadge.setVisibility(View.VISIBLE);
			viewHolder.unreadBadge.setText(message.getNewNum()>99?"99+":""+message.getNewNum());
			if(message.getNewNum()>99){
				viewHolder.unreadBadge.setBackgroundResource(R.drawable.ms_red_point_012);
			}
			else
			if(message.getNewNum()<10){
				viewHolder.unreadBadge.setBackgroundResource(R.drawable.ms_red_point);
			}
			else{
				viewHolder.unreadBadge.setBackgroundResource(R.drawable.ms_red_point_otherno);
			}
		} else {
			viewHolder.unreadBadge.setVisibility(View.GONE);
		}

		if (message.getCreateTime()>0) {
			Date today = new Date(System.currentTimeMillis());
			Date mDate = new Date(message.getCreateTime() );
			// 是否今天
			if (today.getYear()==mDate.getYear() && today.getMonth()==mDate.getMonth() && today.getDate()-mDate.getDate() <= 0) {
				viewHolder.timeView.setText(""+timeFormat.format( mDate ));
			}
			// 是否昨天
			else if (today.getYear()==mDate.getYear() && today.getMonth()==mDate.getMonth() && today.getDate()-mDate.getDate() == 1) {
				viewHolder.timeView.setText("昨天");
			}
			// 是否前天
			else if (today.getMonth()==mDate.getMonth() && today.getDate()-mDate.getDate() == 2) {
				viewHolder.timeView.setText(dateFormat.format( mDate ));
			}
			else {
				viewHolder.timeView.setText(dateFormat.format( mDate ));
			}
		}
		else{
			viewHolder.timeView.setText("");
		}

		//置顶显示
		if(message.getFlag_top() ==1) {
			viewHolder.rootLayout.setBackgroundResource(R.drawable.ms_recent_message_bg);
		}
		else {
			viewHolder.rootLayout.setBackgroundResource(R.drawable.ms_white_selector);
		}

		//撤回的消息处理
		if(message.getState()== 23) {
			if (!TextUtils.isEmpty(message.getFromUserid()) && message.getFromUserid().equals(SharePreferenceHelp.getInstance( ApplicationBase.instance ).getStringValue("userid"))) {
				viewHolder.contentView.setText("你撤回了一条消息");
			}else{
				viewHolder.contentView.setText("对方撤回了一条消息");
			}
		}

		return convertView;
	}

	private boolean bindTextlessMessage(View convertView, ViewHolder viewHolder, RecentMessage message) {

		if(TextUtils.isEmpty(message.getMessage())) {

			if (message.getUserInfo() == null) {
				UserInfo userInfo = new UserCacheManager().getUserInfo(message.getUserid());
				message.setUserInfo(userInfo);
			}

			MsUserInfoBean userInfo = message.getUserInfo();

			if (userInfo != null) {
				//设置头像
				if (!StringUtil2.isBlank(userInfo.getAvatar())) {
					ImageLoader.getInstance().displayImage(userInfo.getAvatar(), viewHolder.avatarView, displayOptions);
				} else {
					viewHolder.avatarView.setImageResource(R.drawable.default_useravatar);
				}

				setDisplayName(viewHolder, message);

				viewHolder.contentView.setText("");
				viewHolder.timeView.setText("");
			} else {
				viewHolder.avatarView.setImageResource(R.drawable.default_useravatar);
				setDisplayName(viewHolder, message);
			}
			//置顶显示
			if(message.getFlag_top() ==1) {
				viewHolder.rootLayout.setBackgroundResource(R.drawable.ms_recent_message_bg);
			}
			else {
				viewHolder.rootLayout.setBackgroundResource(R.drawable.ms_white_selector);
			}
			return true;
		}
		return false;
	}

	private void bindFamilyInfo(ViewHolder viewHolder, RecentMessage message) {

		//家族聊天
		if(StringUtil2.isNotBlank(message.getRoomID()) && message.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId())&&ApplicationBase.getCurrentUserInfo().getFamily() != null){
			FamilyInfo familyInfo = ApplicationBase.getCurrentUserInfo().getFamily();
			//设置头像
			ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(familyInfo.getLogo()), viewHolder.avatarView, displayOptions);
			//家族名
			viewHolder.nameView.setText(StringUtil2.nullToEmpty(familyInfo.getName()));
			//家族图标
			viewHolder.familyIcon.setVisibility(View.VISIBLE);

			if(!TextUtils.isEmpty(familyInfo.getLevel_icon())){
				viewHolder.familyLevelIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(familyInfo.getLevel_icon()), viewHolder.familyLevelIcon, displayOptions);
			}

			if("1".equals(message.getIsatme())){
				viewHolder.atMeText.setVisibility(View.VISIBLE);
			}
		}
		//默认头像
		else{
			viewHolder.avatarView.setImageResource(R.drawable.default_useravatar);
		}

	}

	private void setDisplayName(ViewHolder viewHolder, RecentMessage message) {
		if(!TextUtils.isEmpty(message.getRemark())){
			viewHolder.nameView.setText(message.getRemark());
		}
		else {
			viewHolder.nameView.setText(message.getShowName());
		}
	}

	/**
	 * Strip message tags string.
	 *
	 * @param message the message
	 * @return the string
	 */
	private String stripMessageTags(String message) {
		Pattern p = Pattern.compile("<tag(.*?)>(.*?)</tag>");
		Matcher m = p.matcher(message);
		List<String> tag_list = new ArrayList<String>();
		List<String> value_list = new ArrayList<String>();
		while(m.find()){
			String tag = m.group(0);
			String value = m.group(2);
			tag_list.add(tag);
			value_list.add(value);
		}
		for(int i=0; i<tag_list.size(); i++){
			String m_tag = tag_list.get(i);
			String m_value = value_list.get(i);
			message = message.replace(m_tag, m_value);
		}
		return message;
	}

	private class ViewHolder {
		ImageView avatarView;
		TextView unreadBadge;
		TextView nameView;
		TextView contentView;
		TextView timeView;
		TextView statusView;
		ImageView vipIcon;
		ImageView verifyIcon;
		TextView secretaryTag;
		ImageView tuhaoIcon;
		ImageView giftIcon;
		ImageView honorIcon;
		ImageView decorIconA,decorIconB,decorIconC;
		ImageView nobilityIcon;
		ImageView accostIcon;
		TextView friendlyText;
		ImageView typeIcon;
		RelativeLayout rootLayout;
		TextView bottomLine;

		//家族图标、家族等级图标、@ME文本
		ImageView familyIcon;
		ImageView familyLevelIcon;
		TextView atMeText;
	}
}
