package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.im.data.msg.ChtCardBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.chat.activity.ChatMessageSender;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatTextDecorator;
import com.obdario.chat.floating.MsgTipsManager;
import com.obdario.chat.utils.AudioManager2;
import com.obdario.chat.utils.ChatBubbleBgHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.SoundTranslateView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.parser.ResponseParser;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.List;

/**
 * Adapter that binds chat messages into reused ChatMessageHolder views. Each bind method must
 * reset whatever a previous message may have set.
 */
public class ChatMessageAdapter2 extends BaseAdapter{

	private Context context;
	private FaceGifHelper faceHelper;
	private FaceGifHelper gifFaceHelper;
	private ChatMessageDao chatDao;
	private UserInfo userInfo;
	private AudioManager2 messageHelper;
	private DisplayImageOptions options;
	private DisplayImageOptions gifOptions;
	private MemoryCache memoryCache;
	private List<String> pendingIds;
	private String userId;

	public int selectedPosition;

	@SuppressLint("UseSparseArrays")
	public List<String> idList;
	public List<GifItem> gifList;
	private Bitmap placeholderBitmap;
	protected GsonParser gsonParser;
	private View.OnClickListener cardClickListener;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener2;
	private View.OnLongClickListener itemLongClickListener;

	public interface MessageActionListener {
		void onMessageAction(ChatMessage message, int position, ChatMessageAdapter2 adapter);
	}

	/**
	 * 处理文本消息
	 */
	private void bindTextMessage(ChatMessageHolder holder, ChatMessage message) {
		// Holders are reused across rows, so every view this method may touch is reset before the
		// message is bound.
		holder.hintIcon.setVisibility(View.GONE);
		holder.hintText.setText("");
		holder.hintLayout.setVisibility(View.GONE);
		holder.titleText.setText("");
		holder.contentText.setText("");
		holder.extraText.setText("");
		holder.loadingImage.setVisibility(View.GONE);
		holder.loadingImage.clearAnimation();
		holder.messageText.setVisibility(View.VISIBLE);
		ChatBubbleBgHelper.getInstance().apply(holder.messageText, new TextView[]{holder.messageText}, true, message, 1, 2131236997,
				context.getResources().getColor(com.kwad.sdk.R.color.black), Color.parseColor("#2586ff"));
		limitTextWidth(holder.messageText);
		// Tips for commType 7 are bound before the body. For commType 11 they are bound later, and
		// only for received messages.
		if (message.getCommType() == 7) {
			bindJifenTips(holder.textTipsLayout, holder.textTipsText, holder.textTipsImage, message);
		}
		if (message.getCommType() == 11) {
			// 问答消息
			if (!StringUtil2.isBlank(message.getBody())) {
				// The current layout params are copied so width and height are kept. The margins
				// are raw pixels, not dp.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.answerLayout.getLayoutParams());
				params.gravity = Gravity.LEFT;
				params.setMargins(170, 20, 0, 0);
				holder.answerLayout.setLayoutParams(params);
				// All four answer rows are hidden first, so a row left over from a message with
				// more answers does not stay visible.
				holder.answerLayout.setVisibility(View.GONE);
				holder.answerText1.setVisibility(View.GONE);
				holder.answerText2.setVisibility(View.GONE);
				holder.answerText3.setVisibility(View.GONE);
				holder.answerText4.setVisibility(View.GONE);
				QuestionMessageEntity entity = new ResponseParser().parseQuestionMessage(message.getBody());
				bindQuestionButtons(holder, message, entity);
				// A userExt type of "4" wins over the free/charge type from the parsed body.
				if (message.getUserExt() != null && "4".equals(message.getUserExt().getType())) {
					holder.questionBadge.setVisibility(View.VISIBLE);
					holder.questionBadge.setBackgroundResource(2131233218);
				} else if ("free".equals(entity.getType())) {
					holder.questionBadge.setVisibility(View.VISIBLE);
					holder.questionBadge.setBackgroundResource(2131234630);
				} else if ("charge".equals(entity.getType())) {
					holder.questionBadge.setVisibility(View.VISIBLE);
					holder.questionBadge.setBackgroundResource(2131234639);
				} else {
					holder.questionBadge.setVisibility(View.GONE);
				}
				faceHelper.setFaceText(message.getMsgID(), holder.messageText, entity.getQuestion().getQcontent(),
						getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
				holder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
				if (message.getMsgSendType().equals("receiver")) {
					bindJifenTips(holder.textTipsLayout, holder.textTipsText, holder.textTipsImage, message);
				}
				// Only the first four answers get a row; any further answers are ignored.
				if (entity.getAnswer().size() > 0) {
					holder.answerLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < entity.getAnswer().size(); i++) {
						if (i == 0) {
							holder.answerText1.setVisibility(View.VISIBLE);
							holder.answerText1.setText(((AnswerEntity) entity.getAnswer().get(0)).getAcontent());
						} else if (i == 1) {
							holder.answerText2.setVisibility(View.VISIBLE);
							holder.answerText2.setText(((AnswerEntity) entity.getAnswer().get(1)).getAcontent());
						} else if (i == 2) {
							holder.answerText3.setVisibility(View.VISIBLE);
							holder.answerText3.setText(((AnswerEntity) entity.getAnswer().get(2)).getAcontent());
						} else if (i == 3) {
							holder.answerText4.setVisibility(View.VISIBLE);
							holder.answerText4.setText(((AnswerEntity) entity.getAnswer().get(3)).getAcontent());
						}
					}
				} else {
					holder.answerLayout.setVisibility(View.GONE);
				}
			}
		} else if (!StringUtil2.isBlank(message.getBody())) {
			if (message.getCommType() == 7) {
				if (message.getUserExt() != null) {
					if ("23".equals(message.getUserExt().getType())) {
						holder.questionBadge.setVisibility(View.VISIBLE);
						holder.questionBadge.setBackgroundResource(2131234632);
					} else if ("24".equals(message.getUserExt().getType())) {
						holder.questionBadge.setVisibility(View.VISIBLE);
						holder.questionBadge.setBackgroundResource(2131234626);
					}
					// A game of type "1" or "2" takes precedence over the userExt type checks
					// below.
					if (message.getUserExt().getGame() != null && ("1".equals(message.getUserExt().getGame().getType())
							|| "2".equals(message.getUserExt().getGame().getType()))) {
						holder.messageText.setVisibility(View.GONE);
						holder.gameImage.setVisibility(View.VISIBLE);
						bindGameView(message, holder.gameImage);
					} else if ("1".equals(message.getUserExt().getType())) {
						holder.messageText.setVisibility(View.GONE);
						holder.blogView.setVisibility(View.VISIBLE);
						holder.shareView.setVisibility(View.GONE);
						if (message.getUserExt().getBlog() != null) {
							holder.blogView.bindMessage(message);
						}
					} else if (!"3".equals(message.getUserExt().getType())
							&& !"2".equals(message.getUserExt().getType())) {
						bindTextBody(holder, message);
					} else {
						holder.messageText.setVisibility(View.GONE);
						holder.blogView.setVisibility(View.GONE);
						holder.shareView.setVisibility(View.VISIBLE);
						holder.shareView.bindMessage(message);
					}
				} else {
					bindTextBody(holder, message);
				}
			} else {
				bindTextBody(holder, message);
			}
		}
		// The decorator runs after every branch, so it sees the final text and visibility.
		ChatTextDecorator.getInstance().apply(message, holder.messageText, true);
	}

	/**
	 * 判断消息对象是否以卡片显示
	 */
	private void bindChatCard(ChatMessageHolder holder, ChatMessage message) {
		hideLayout(holder.cardLayout, holder.cardArrowImage, holder.cardTitleText);
		// Some item layouts have no card views; for those only the card layout is hidden.
		if (holder.cardImage == null || holder.cardText == null) {
			return;
		}
		if (message.getCommType() == 16 && message.getUserExt() != null && message.getUserExt().getChat_card() != null) {// 视频卡片
			ChtCardBean itemData = message.getUserExt().getChat_card();
			if (itemData == null) {
				hideViews(holder);
				return;
			}

			String link = itemData.getTag();
			String imageUrl = itemData.getImage();
			if (StringUtils2.isNotEmpty(imageUrl)) {
				holder.cardImage.setVisibility(View.VISIBLE);
				RensaVioImageLoader.getInstance().displayWithPlaceholder(
						context, imageUrl, holder.cardImage, 0);
				// When there is no image or no text, the click is rebound with an empty link, so a
				// reused view does not keep the previous message's link.
				bindVideoCardClick(holder.cardImage, link);
			} else {
				holder.cardImage.setVisibility(View.GONE);
				bindVideoCardClick(holder.cardImage, "");
			}

			String text = itemData.getContent();
			if (StringUtils2.isNotEmpty(text)) {
				holder.cardText.setText(text);
				holder.cardText.setVisibility(View.VISIBLE);
				bindVideoCardClick(holder.cardText, link);
			} else {
				holder.cardText.setVisibility(View.GONE);
				bindVideoCardClick(holder.cardText, "");
			}
		} else {
			hideViews(holder);
		}
	}

	/**
	 * 处理小视频消息
	 */
	private void bindVideoMessage(final ChatMessageHolder holder, ChatMessage message, int position) {
		resetViews(holder, message);
		holder.videoPreviewImage.setVisibility(View.VISIBLE);
		holder.videoPlayIcon.setVisibility(View.VISIBLE);
		if (!StringUtil2.isBlank(message.getBody())) {
			final String url = ApiRequests.getPhotoUrl(message.getBody());
			AppLogs.e("devuser", "收到的小视频预览图:" + url);
			// The cache is keyed by the full URL and holds the already processed bitmap, so a hit
			// is shown without processing it again.
			if (memoryCache.get(url) != null) {
				Bitmap bitmap = memoryCache.get(url);
				holder.videoPreviewImage.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {
						// The processed placeholder is shown while loading, on failure and on a
						// null result.
						holder.videoPreviewImage.setImageBitmap(processImageBitmap(placeholderBitmap, 1, false, true));
					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						holder.videoPreviewImage.setImageBitmap(processImageBitmap(placeholderBitmap, 1, false, true));
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						if (bitmap != null) {
							Bitmap processedBitmap = processImageBitmap(bitmap, 1, false, true);
							holder.videoPreviewImage.setImageBitmap(processedBitmap);
							// The processed bitmap is cached under the URL, and the URL is
							// recorded in pendingIds.
							memoryCache.put(url, processedBitmap);
							pendingIds.add(url);
						} else {
							holder.videoPreviewImage.setImageBitmap(processImageBitmap(placeholderBitmap, 1, false, true));
						}
					}

					// On cancel, whatever image is already showing is kept.
					@Override
					public void onLoadingCancelled(String s, View view) {
					}
				});
			}
			// Only state 6 changes the layout, swapping the preview for a destroyed label. Every
			// other state just hides the sending indicator.
			if (message.getState() == 0) {
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
			} else if (message.getState() == 4) {
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
			} else if (message.getState() == 5) {
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
			} else if (message.getState() == 11) {
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
			} else if (message.getState() == 6) {// 已销毁
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
				holder.videoPreviewImage.setVisibility(View.GONE);
				holder.videoPlayIcon.setVisibility(View.GONE);
				holder.videoDestroyedText.setVisibility(View.VISIBLE);
				Drawable drawable = context.getResources().getDrawable(2131235085);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				holder.videoDestroyedText.setCompoundDrawables(drawable, null, null, null);
				holder.videoDestroyedText.setText("已销毁");
				// The position is stored as the tag so the long-click listener can find the row.
				holder.videoDestroyedText.setTag(position);
				holder.videoDestroyedText.setOnLongClickListener(longClickListener2);
			} else {
				holder.videoSendingImage.setVisibility(View.GONE);
				holder.videoSendingImage.clearAnimation();
			}
			if(message.getCommType() == 10){
				bindJifenTips(holder.videoTipsLayout,holder.videoTipsText,holder.videoTipsImage,message);
			}
		}
	}

	/**
	 * 绑定提示
	 */
	private void bindJifenTips(LinearLayout layout,TextView textCoins,ImageView imageCoins,ChatMessage message) {
		// The flash tips reference is cleared on every bind. A reused row therefore never leaves
		// this message pointing at another message's TextView. It is set again below only when
		// tips are actually shown.
		if(message != null) {
			message.setFlashTipsView(null);
		}
		if(message.getUserExt() != null && !StringUtil2.isEmpty2(message.getUserExt().getMsgTips())) {
			UserInfo.MessageTips messageTips = gsonParser.parse(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
			// Tips show only when the per-user earnings preference is "1". The default is also
			// "1", so tips show when the preference was never written.
			if (messageTips != null && !StringUtil2.isEmpty2(messageTips.getContent()) &&
				"1".equals(PreferenceManager2.getInstance().getString("common_key_jifen_earnings_" + AppSession.getInstance().getUserId(), "1"))) {
				layout.setVisibility(View.VISIBLE);
				layout.setTag(MsgTipsManager.getInstance().getMessageTipsTag(messageTips, message.getCommType(), message.getUserExt().getType(), message.getMsgID(), userInfo));
				layout.setOnClickListener(cardClickListener);
				ImageLoader.getInstance().displayImage(messageTips.getRealImage(), imageCoins, gifOptions);
				textCoins.setText(MsgTipsManager.getInstance().getTipsForMessage(messageTips, message, userInfo));
				// Only received flash chat messages keep a reference to the tips TextView.
				if (!ChatMessageUtils.isSentMessage(message) && ChatMessageUtils.isFlashChatMessage(message)) {
					message.setFlashTipsView(textCoins);
				}
			}
		}
	}

	/**
	 * 回收动画状态
	 */
	private void recycleAnimation(AnimationDrawable animationDrawable) {
		// Every frame's bitmap is recycled, so neither the drawable nor its frames can be drawn
		// again after this call. Callbacks are cleared so the frames and the drawable stop
		// referring back to their views.
		if (animationDrawable != null) {
			animationDrawable.stop();
			for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
				Drawable frame = animationDrawable.getFrame(i);
				if (frame instanceof BitmapDrawable) {
					((BitmapDrawable) frame).getBitmap().recycle();
				}

				frame.setCallback(null);
			}
			gifList.remove(animationDrawable);
			animationDrawable.setCallback(null);
		}
	}

	/**
	 * 处理信令消息
	 */
	private void bindCallMessage2(ChatMessageHolder holder, ChatMessage message) {
		// 根据类型设置图标
		int drawRes = message.getCommType() == 3 ?
				(message.getUserExt() != null && "1".equals(message.getUserExt().getIs_call_fw()) ? 2131233803 : 2131234991) :
				2131235001;
		holder.callIcon.setBackgroundResource(drawRes);

		// 根据状态设置内容
		boolean isCurrentChat = NewChatActivity.chatSessionId.equals(message.getMsgID());
		String callTypeText = message.getCommType() == 3 ? "语音通话" : "视频通话";

		if (isCurrentChat) {
			showTipText(holder, callTypeText);
		} else {
			// 根据消息状态设置对应的文本
			if (message.getState() == 13) {
				showTipText(holder, "已取消");
			} else if (message.getState() == 14) {
				showTipText(holder, callTypeText);
			} else if (message.getState() == 15) {
				showTipText(holder, "对方已拒绝");
			} else if (message.getState() == 16) {
				// 显示通话时长
				holder.titleText.setText("");
				// For state 16 the body is shown as the call duration on a second, smaller line. A
				// text color of -1 is opaque white.
				holder.contentText.setText(Html.fromHtml("通话时长：<br/><small>" + message.getBody() + "</small>"));
				holder.contentText.setTextColor(-1);
				holder.callStatusView.setVisibility(View.GONE);
				holder.callIcon.setVisibility(View.VISIBLE);
			} else if (message.getState() == 17) {
				showTipText(holder, "对方无应答");
			} else if (message.getState() == 18) {
				showTipText(holder, "对方正忙");
			} else if (message.getState() == 19) {
				showTipText(holder, "对方离线");
			} else if (message.getState() == 21) {
				showTipText(holder, "对方开启免打扰");
			} else if (message.getState() == 12) {
				showTipText(holder, callTypeText);
			} else {
				showTipText(holder, callTypeText);
			}

			// 根据鲜花数量设置相关视图
			if (message.getFlowerNumber() == 0 && message.getFileLength() != 0) {
				holder.flowerLayout.setVisibility(View.GONE);
				holder.flowerButton.setVisibility(View.VISIBLE);
				holder.flowerText.setVisibility(View.GONE);
			} else {
				holder.flowerLayout.setVisibility(View.GONE);
				holder.flowerButton.setVisibility(View.GONE);
				holder.flowerText.setVisibility(View.GONE);
			}
		}

		//设置积分提示
		if(message.getCommType() == 16){
			bindJifenTips(holder.callTipsLayout, holder.callTipsText, holder.callTipsImage, message);
		}
		// The card is bound for every call message. It hides itself unless commType is 16 with a
		// chat card present.
		bindChatCard(holder, message);
	}

	private void bindSoundTranslate(ChatMessage message,ChatMessageHolder holder,boolean left) {
		if(!left){
			// The translate tip shows only on the right-hand side, and only for the single message
			// id stored in preferences.
			String sendTranslateTipsMsgId = PreferenceManager2.getInstance().getString("common_KEY_SOUND_TRANSLATE_TIPS_MSGID", "");
			if(ApplicationBase.getAfterBean().getSound_translate_conf() != null &&
				StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_tips()) &&
				StringUtils2.isNotEmpty(sendTranslateTipsMsgId) &&
				message.getMsgID().equals(sendTranslateTipsMsgId)){
				holder.translateTipsText.setVisibility(View.VISIBLE);
				holder.translateTipsText.setText(ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_tips());
				holder.contentLayout.setPadding(0,0,0,0);
			}
		}
		if(message.isTranslate()){
			holder.translateLayout.setVisibility(View.VISIBLE);
			// While a translation is loading, the tag and long-click are cleared, so there is
			// nothing to act on yet.
			holder.translateLayout.setTag(null);
			holder.translateLayout.setOnLongClickListener(null);
			// One SoundTranslateView is created on first use and then reused as child 0 on later
			// binds.
			if(holder.translateLayout.getChildCount() == 0){
				SoundTranslateView view = new SoundTranslateView(holder.translateLayout.getContext());
				holder.translateLayout.addView(view);
				view.showLoading(true, left);
			}else{
				View view = holder.translateLayout.getChildAt(0);
				if(view instanceof SoundTranslateView){
					((SoundTranslateView) view).showLoading(true, left);
				}
			}
		}else if(StringUtils2.isNotEmpty(message.getSoundTranslateContent())){
			holder.translateLayout.setVisibility(View.VISIBLE);
			holder.translateLayout.setTag(message);
			holder.translateLayout.setOnLongClickListener(itemLongClickListener);
			if(holder.translateLayout.getChildCount() == 0){
				SoundTranslateView view = new SoundTranslateView(holder.translateLayout.getContext());
				holder.translateLayout.addView(view);
				view.showText(message.getSoundTranslateContent(), true, left);
			}else{
				View view = holder.translateLayout.getChildAt(0);
				if(view instanceof SoundTranslateView){
					((SoundTranslateView) view).showText(message.getSoundTranslateContent(), true, left);
				}
			}
		}else{
			holder.translateLayout.setVisibility(View.GONE);
			holder.translateLayout.setTag(null);
			holder.translateLayout.setOnLongClickListener(null);
			// The child view is removed when there is nothing to show, so the next bind creates a
			// fresh one.
			if(holder.translateLayout.getChildCount() > 0){
				holder.translateLayout.removeAllViews();
			}
		}
		if(holder.translateLayout.getVisibility() == View.VISIBLE){
			holder.foldingView.setListener(v -> {
				int translateHeight1 = DensityUtils.dp2px(ApplicationBase.instance,95);
				int translateHeight2 = DensityUtils.dp2px(ApplicationBase.instance,15);
				if(holder.callTipsLayout.getVisibility() == View.VISIBLE){
					translateHeight1 = DensityUtils.dp2px(ApplicationBase.instance,130);
					translateHeight2 = 0;
				}
				// Maps the folding progress v to an upward shift. At density 2 with no tips, 95dp
				// is 190px and 15dp is 30px, so v=0 gives -(190/2+30) = -125px and v=1 gives
				// -30px. With tips visible, v=1 gives 0. The int cast truncates toward zero.
				int toTranslateY = (int)-((1.0f - v)*translateHeight1/2f + translateHeight2);
				// The translation is set only when it changes, so repeated progress callbacks with
				// the same value do nothing.
				if(toTranslateY == holder.translateLayout.getTranslationY()){
					return;
				}
				holder.translateLayout.setTranslationY(toTranslateY);
			});
		}else{
			holder.foldingView.setListener(null);
		}
	}

	/**
	 * 绑定发送状态
	 */
	private void bindSendStatus(ImageView imageView, ChatMessage message) {
		// States 0 and 1 count as pending. For commType 10, state 1 starts the spinner at once.
		// State 0 shows the delayed indicator only when the message is not in the video queue. All
		// other states hide the indicator and stop its animation.
		if (message.getState() == 0 || message.getState() == 1) {
			if (message.getCommType() == 10) {
				// 小视频消息单独处理
				if (message.getState() == 1) {
					imageView.setVisibility(View.VISIBLE);
					imageView.startAnimation(AnimationUtils.loadAnimation(context, 2130772147));
				} else {
					if(!ChatMessageSender.getInstance().isInVideoQueue(message)){
						showAfterDelay(imageView,message);
					}
				}
			} else {
				showAfterDelay(imageView,message);
			}
		} else if (message.getState() == 2) {
			imageView.setVisibility(View.GONE);
			imageView.clearAnimation();
		} else if (message.getState() == 4) {
			imageView.setVisibility(View.GONE);
			imageView.clearAnimation();
		} else {
			imageView.setVisibility(View.GONE);
			imageView.clearAnimation();
		}
	}
}
