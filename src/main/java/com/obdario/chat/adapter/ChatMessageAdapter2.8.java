package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.accost.AccostManager;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.manager.PatManager;
import com.obdario.chat.utils.ChatBubbleBgHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;

public class ChatMessageAdapter2 extends BaseAdapter {
    /**
     * This is converted from 4dp once, at class load, so ApplicationBase.instance must exist by
     * then.
     */
    private static int            AVATAR_CORNER_RADIUS = DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0f);
    private FaceGifHelper             faceHelper;
    private FaceUtil.FaceConfig       faceConfig;
    private ChatHelper            chatHelper;
    public  MessageActionListener itemListener;
    private int imageMaxSize = 180;
    private UserInfo              userInfo;
    private DisplayImageOptions imageOptions;
    public  int                   selectedPosition;
    private String                userId;
    @SuppressLint("UseSparseArrays")
    public  List<String>          imageUrls;
    /**
     * Holds the memory-cache keys of avatars drawn by bindMessageContent. Each key is added at
     * most once.
     */
    private List<String>              pendingIds;
    MessageClickSpan clickSpan;
    private View.OnLongClickListener avatarLongClickListener;
    private View.OnClickListener cardClickListener;
    private View.OnClickListener itemClickListener;
    private View.OnTouchListener touchListener;
    private Context                context;
    MapCallback actionListener;
    private FaceGifHelper faceRenderer;

    @SuppressLint("ClickableViewAccessibility")
    private void bindAvatar(final AvatarCommonFrameView frameView, final ImageView avatarView, final String userId) {
        // No user id leaves the views as they were, including listeners from an earlier bind.
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        // Own messages take avatar and frame from the global current user. Every other id is drawn
        // with this.userInfo, whatever that id is.
        if (userId.equals(AppSession.getInstance().getUserId())) {
            if (ApplicationBase.userInfo != null && StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                RensaVioImageLoader.getInstance().displayAnimated(avatarView.getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), avatarView, AVATAR_CORNER_RADIUS);
                frameView.setTag(AppSession.getInstance().getUserId());
                // The GestureDetector tells taps apart. onSingleTapConfirmed fires only when no
                // second tap follows, so a double tap pats without also opening the profile.
                GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent motionEvent) {
                        // With patting off, a double tap does nothing. The detector still treats
                        // it as a double tap, so no single-tap callback follows.
                        if (!PatManager.getInstance().useDoubleClick()) {
                            return false;
                        }
                        // Any failure in the animation, the vibration or the link call is printed
                        // and swallowed. The tap still counts as handled.
                        try {
                            PatManager.getInstance().startAnimation(frameView);
                            PatManager.getInstance().vibrate(ChatMessageAdapter2.this.context);
                            // The chat link needs the peer's id. Without peer info, only the
                            // animation and the vibration run.
                            if (ChatMessageAdapter2.this.userInfo != null) {
                                if (PatManager.getInstance().isBubbleEnabled()) {
                                    ConfigResponseParser.openChatLinkAt(ChatMessageAdapter2.this.context, ApplicationBase.getCurrentUserInfo().getUserid(), ChatMessageAdapter2.this.userInfo.getUserid(), "", "", frameView, true);
                                } else {
                                    ConfigResponseParser.openChatLinkWithExtra(ChatMessageAdapter2.this.context, ApplicationBase.getCurrentUserInfo().getUserid(), ChatMessageAdapter2.this.userInfo.getUserid(), "", "");
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                        UserInfoDetailLauncher.startUserInfoDetail(ChatMessageAdapter2.this.context, AppSession.getInstance().getUserId(), "message");
                        return true;
                    }
                };
                frameView.setClickable(true);
                final GestureDetector gestureDetector = new GestureDetector(this.context, gestureListener);
                frameView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint({"ClickableViewAccessibility"})
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return gestureDetector.onTouchEvent(motionEvent);
                    }
                });
            } else {
                // With no avatar URL, only a fixed drawable is set. No tag or touch handling is
                // attached on this path.
                avatarView.setImageResource(2131234661);
            }
            // The frame is applied whether or not the avatar loaded. Empty strings are passed when
            // there is no user info.
            if (ApplicationBase.getCurrentUserInfo() != null) {
                AvatarFrameManager.getInstance().setAvatarFrame(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image(), ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim(), frameView, "chat_msg");
            } else {
                AvatarFrameManager.getInstance().setAvatarFrame("", "", frameView, "chat_msg");
            }
        } else {
            MsUserInfoBean msUserInfoBean = this.userInfo;
            if (msUserInfoBean != null && StringUtils2.isNotEmpty(msUserInfoBean.getAvatar())) {
                RensaVioImageLoader.getInstance().displayAnimated(avatarView.getContext(), this.userInfo.getAvatar(), avatarView, AVATAR_CORNER_RADIUS);
                frameView.setTag(this.userInfo.getUserid());
                // Only other users' avatars get the long-click listener.
                frameView.setOnLongClickListener(this.avatarLongClickListener);
                frameView.setClickable(true);
                GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent motionEvent) {
                        if (!PatManager.getInstance().useDoubleClick()) {
                            return false;
                        }
                        try {
                            PatManager.getInstance().startAnimation(frameView);
                            PatManager.getInstance().vibrate(ChatMessageAdapter2.this.context);
                            if (PatManager.getInstance().isBubbleEnabled()) {
                                ConfigResponseParser.openChatLinkAt(ChatMessageAdapter2.this.context, userId, ChatMessageAdapter2.this.userInfo.getUserid(), "", "", frameView, true);
                            } else {
                                ConfigResponseParser.openChatLinkWithExtra(ChatMessageAdapter2.this.context, userId, ChatMessageAdapter2.this.userInfo.getUserid(), "", "");
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                        // The id is read from the view tag at tap time. It is whichever user the
                        // view was last bound to.
                        String str = (String) frameView.getTag();
                        UserInfoDetailLauncher.startUserInfoDetail(ChatMessageAdapter2.this.context, str, "message");
                        return true;
                    }
                };
                final GestureDetector gestureDetector = new GestureDetector(this.context, gestureListener);
                frameView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint({"ClickableViewAccessibility"})
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        // notify on up, cancel or outside
                        if ((action == 1 || action == 3 || action == 4) && ChatMessageAdapter2.this.actionListener != null) {
                            // Code 29 carries no payload. It fires on every up, cancel or outside
                            // event, whether or not the gesture becomes a tap, and before the
                            // detector sees the event.
                            ChatMessageAdapter2.this.actionListener.onMapResult(29, null);
                        }
                        return gestureDetector.onTouchEvent(motionEvent);
                    }
                });
            } else {
                avatarView.setImageResource(2131234661);
            }
            if (this.userInfo != null) {
                AvatarFrameManager.getInstance().setAvatarFrame(this.userInfo.getAvatar_frame_image(), this.userInfo.getAvatar_frame_image_anim(), frameView, "chat_msg");
            } else {
                AvatarFrameManager.getInstance().setAvatarFrame("", "", frameView, "chat_msg");
            }
        }
    }

    /**
     * Maps game values "1" to "6" onto six drawables. Any other value, null included, sets
     * nothing, so the view keeps its earlier image. getUserExt() and getGame() must not be null.
     */
    private void setGameLevelIcon(ChatMessage chatMessage, ImageView imageView) {
        int level;
        String nullToEmpty = StringUtil2.nullToEmpty(chatMessage.getUserExt().getGame().getValue());
        switch (nullToEmpty) {
            case "1":
                level = 0;
                break;
            case "2":
                level = 1;
                break;
            case "3":
                level = 2;
                break;
            case "4":
                level = 3;
                break;
            case "5":
                level = 4;
                break;
            case "6":
                level = 5;
                break;
            default:
                level = -1;
                break;
        }
        if (level == 0) {
            imageView.setImageResource(2131232072);
        } else if (level == 1) {
            imageView.setImageResource(2131232073);
        } else if (level == 2) {
            imageView.setImageResource(2131232074);
        } else if (level == 3) {
            imageView.setImageResource(2131232075);
        } else if (level == 4) {
            imageView.setImageResource(2131232076);
        } else if (level == 5) {
            imageView.setImageResource(2131232077);
        }
    }

    /**
     * Binds the face area of a row. A blank message id hides every face view and returns before
     * any running animation is stopped.
     */
    private void bindMessageContent(ChatMessageHolder chatMessageHolder, ChatMessage chatMessage) {
        // Starts at 1 because frame 0 is taken from getImage() before the loop.
        int i = 1;
        if (StringUtil2.isBlank(chatMessage.getMsgID())) {
            chatMessageHolder.contentImage.setVisibility(8);
            chatMessageHolder.faceText.setVisibility(8);
            chatMessageHolder.faceContainer.setVisibility(8);
            chatMessageHolder.faceBubble.setVisibility(8);
            return;
        }
        chatMessageHolder.faceContainer.setVisibility(0);
        chatMessageHolder.faceBubble.setVisibility(0);
        // The bubble background depends only on whether the message is addressed to userId.
        if (StringUtil2.nullToEmpty(chatMessage.getToUserid()).equals(this.userId)) {
            chatMessageHolder.faceBubble.setBackgroundResource(2131235008);
        } else {
            chatMessageHolder.faceBubble.setBackgroundResource(2131235010);
        }
        if (chatMessage.getCommType() == 0) {
            AppLogs.e("Ryan", "item.getBody==" + chatMessage.getBody());
            if (!TextUtils.isEmpty(chatMessage.getBody())) {
                // The face key is the body with every "[/" and "]" removed, anywhere in the text.
                // For example, "[/abc]" becomes "abc".
                String replace = chatMessage.getBody().replace("[/", "").replace("]", "");
                SpannableString spannableString = new SpannableString(replace);
                LinkedHashMap<String, Integer> linkedHashMap = FaceUtil.faceMap;
                // The face table is filled lazily, on first use, when it is null or empty.
                if (linkedHashMap == null || linkedHashMap.size() == 0) {
                    FaceUtil.initFaceMap();
                }
                // A key missing from the table falls back to one fixed raw resource rather than
                // failing.
                InputStream openRawResource = this.context.getResources().openRawResource(FaceUtil.faceMap.get(replace) == null ? 2131820558 : FaceUtil.faceMap.get(replace).intValue());
                // The holder is reused across rows. The old animation and decoder are stopped and
                // recycled before a new decode replaces them.
                GifItem gifItem = chatMessageHolder.faceAnimation;
                if (gifItem != null) {
                    gifItem.stop();
                }
                recycleAnimation(chatMessageHolder.faceAnimation);
                GifDecoder gifDecoder = chatMessageHolder.gifDecoder;
                if (gifDecoder != null) {
                    gifDecoder.recycle();
                }
                chatMessageHolder.gifDecoder = new GifDecoder();
                chatMessageHolder.gifDecoder.read(openRawResource);
                AppLogs.e("NewChatListAdapter", "read(is) 已经执行：");
                chatMessageHolder.faceAnimation = new GifItem(chatMessageHolder.faceText);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(chatMessageHolder.gifDecoder.getImage());
                chatMessageHolder.faceAnimation.addFrame(bitmapDrawable, chatMessageHolder.gifDecoder.getDelay(0));
                // the first frame is added above
                while (i < chatMessageHolder.gifDecoder.getFrameCount()) {
                    chatMessageHolder.faceAnimation.addFrame(new BitmapDrawable(chatMessageHolder.gifDecoder.nextFrame()), chatMessageHolder.gifDecoder.getDelay(i));
                    i++;
                }
                bitmapDrawable.getIntrinsicHeight();
                bitmapDrawable.getIntrinsicWidth();
                // Drawn at 60dp by 60dp whatever the GIF's own size. The intrinsic sizes read
                // above are not used.
                float dipToPx = DeviceUiUtils.dipToPx(this.context, 60.0f);
                float dipToPx2 = DeviceUiUtils.dipToPx(this.context, 60.0f);
                chatMessageHolder.faceAnimation.setBounds(0, 0, (int) dipToPx2, (int) dipToPx);
                // Loops until stopped by the next bind of this holder.
                chatMessageHolder.faceAnimation.setOneShot(false);
                ImageSpan imageSpan = new ImageSpan(chatMessageHolder.faceAnimation, 0);
                // Stripping can leave an empty string, as with "[/]". Then no span is set and the
                // text stays empty. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers all
                // the text, so only the animation shows.
                if (replace.length() != 0) {
                    spannableString.setSpan(imageSpan, 0, replace.length(), 33);
                }
                chatMessageHolder.contentImage.setVisibility(8);
                chatMessageHolder.faceText.setVisibility(0);
                chatMessageHolder.faceText.setText(spannableString);
                chatMessageHolder.faceAnimation.start();
            }
        } else if (chatMessage.getCommType() == 11 || isAccostReceived(chatMessage) || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 17 || chatMessage.getCommType() == 18 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 10 || chatMessage.getCommType() == 9 || chatMessage.getCommType() == 8 || chatMessage.getCommType() == 19) {
            GifItem gifItem2 = chatMessageHolder.faceAnimation;
            if (gifItem2 != null) {
                gifItem2.stop();
            }
            recycleAnimation(chatMessageHolder.faceAnimation);
            GifDecoder gifDecoder2 = chatMessageHolder.gifDecoder;
            if (gifDecoder2 != null) {
                gifDecoder2.recycle();
            }
            chatMessageHolder.contentImage.setVisibility(8);
            chatMessageHolder.faceText.setVisibility(8);
            chatMessageHolder.faceContainer.setVisibility(8);
            chatMessageHolder.faceBubble.setVisibility(8);
            // Same list without types 8 and 19, which only hide the face views.
            if (chatMessage.getCommType() == 11 || isAccostReceived(chatMessage) || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 17 || chatMessage.getCommType() == 18 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 10 || chatMessage.getCommType() == 9) {
                // Sent messages show the right avatar with the left side GONE. Received ones
                // mirror this. The placeholder on the avatar's side is INVISIBLE, so it still
                // takes space.
                if ("send".equals(chatMessage.getMsgSendType())) {
                    chatMessageHolder.leftPlaceholder.setVisibility(8);
                    chatMessageHolder.leftAvatarFrame.setVisibility(8);
                    chatMessageHolder.rightPlaceholder.setVisibility(4);
                    chatMessageHolder.rightAvatarFrame.setVisibility(0);
                    if (ApplicationBase.userInfo == null || StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                        chatMessageHolder.rightAvatarFrame.getAvatarView().setImageResource(2131234661);
                    } else {
                        RensaVioImageLoader.getInstance().displayAnimated(chatMessageHolder.rightAvatarFrame.getAvatarView().getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), chatMessageHolder.rightAvatarFrame.getAvatarView(), AVATAR_CORNER_RADIUS);
                        // Universal Image Loader's memory-cache key: the URL joined with the
                        // view's target width and height. It names the cached bitmap for this view
                        // size only.
                        String generateKey = MemoryCacheUtils.generateKey(ApplicationBase.getCurrentUserInfo().getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(chatMessageHolder.rightAvatarFrame.getAvatarView()), ApplicationBase.instance.getImageSize(0, 0)));
                        // contains() keeps the list free of duplicates. The check is linear in its
                        // size.
                        if (!this.pendingIds.contains(generateKey)) {
                            this.pendingIds.add(generateKey);
                        }
                    }
                    if (ApplicationBase.getCurrentUserInfo() != null) {
                        AvatarFrameManager.getInstance().setAvatarFrame(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image(), ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim(), chatMessageHolder.rightAvatarFrame, "chat_msg");
                    } else {
                        AvatarFrameManager.getInstance().setAvatarFrame("", "", chatMessageHolder.rightAvatarFrame, "chat_msg");
                    }
                } else {
                    chatMessageHolder.leftPlaceholder.setVisibility(4);
                    chatMessageHolder.leftAvatarFrame.setVisibility(0);
                    chatMessageHolder.rightPlaceholder.setVisibility(8);
                    chatMessageHolder.rightAvatarFrame.setVisibility(8);
                    MsUserInfoBean msUserInfoBean = this.userInfo;
                    if (msUserInfoBean == null || StringUtil2.isBlank(msUserInfoBean.getAvatar())) {
                        chatMessageHolder.leftAvatarFrame.getAvatarView().setImageResource(2131234661);
                    } else {
                        RensaVioImageLoader.getInstance().displayAnimated(chatMessageHolder.leftAvatarFrame.getAvatarView().getContext(), this.userInfo.getAvatar(), chatMessageHolder.leftAvatarFrame.getAvatarView(), AVATAR_CORNER_RADIUS);
                        String generateKey2 = MemoryCacheUtils.generateKey(this.userInfo.getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(chatMessageHolder.leftAvatarFrame.getAvatarView()), ApplicationBase.instance.getImageSize(0, 0)));
                        if (!this.pendingIds.contains(generateKey2)) {
                            this.pendingIds.add(generateKey2);
                        }
                    }
                    if (this.userInfo != null) {
                        AvatarFrameManager.getInstance().setAvatarFrame(this.userInfo.getAvatar_frame_image(), this.userInfo.getAvatar_frame_image_anim(), chatMessageHolder.leftAvatarFrame, "chat_msg");
                    } else {
                        AvatarFrameManager.getInstance().setAvatarFrame("", "", chatMessageHolder.leftAvatarFrame, "chat_msg");
                    }
                }
            }
        } else {
            GifItem gifItem3 = chatMessageHolder.faceAnimation;
            if (gifItem3 != null) {
                gifItem3.stop();
            }
            recycleAnimation(chatMessageHolder.faceAnimation);
            GifDecoder gifDecoder3 = chatMessageHolder.gifDecoder;
            if (gifDecoder3 != null) {
                gifDecoder3.recycle();
            }
            // All remaining types show contentImage. Any running view animation on it is cancelled
            // first, so a recycled view starts clean.
            chatMessageHolder.contentImage.setVisibility(0);
            chatMessageHolder.faceText.setVisibility(8);
            if (chatMessageHolder.contentImage.getAnimation() != null) {
                chatMessageHolder.contentImage.getAnimation().cancel();
            }
            loadAvatar(chatMessage, chatMessageHolder.contentImage);
        }
    }

    /**
     * Binds a call record row. Type 3 is labelled a voice call and every other type a video call.
     */
    private void bindCallMessage(ChatMessageHolder chatMessageHolder, ChatMessage chatMessage) {
        int i;
        // Type 3 with is_call_fw "1" gets its own bubble. A null userExt takes the plain type 3
        // bubble.
        if (chatMessage.getCommType() == 3) {
            if (chatMessage.getUserExt() == null || !"1".equals(chatMessage.getUserExt().getIs_call_fw())) {
                i = 2131234992;
            } else {
                i = 2131233804;
            }
        } else {
            i = 2131235002;
        }
        chatMessageHolder.callBubble.setBackgroundResource(i);
        // Status text and tips are built only when the message id differs from
        // NewChatActivity.chatSessionId, or that id is blank.
        if (!StringUtil2.isNotBlank(NewChatActivity.chatSessionId) || !NewChatActivity.chatSessionId.equals(chatMessage.getMsgID())) {
            // States 12, 15, 17, 16, 5 and 6 each get their own text. Any other state shows the
            // call label with visibility 8.
            if (chatMessage.getState() == 12) {
                bindTextWithVisibility(chatMessageHolder, chatMessage.getCommType() != 3 ? "视频通话" : "语音通话", 0);
            } else if (chatMessage.getState() == 15) {
                bindTextWithVisibility(chatMessageHolder, "已拒绝", 0);
            } else if (chatMessage.getState() == 17) {
                bindTextWithVisibility(chatMessageHolder, "未应答", 0);
            } else if (chatMessage.getState() == 16) {
                // State 16 shows the body as the call length after "通话时长：" and hides callTipView.
                chatMessageHolder.callText.setText("通话时长：\n" + chatMessage.getBody());
                chatMessageHolder.callSubText.setText("");
                chatMessageHolder.callBubble.setVisibility(0);
                chatMessageHolder.callTipView.setVisibility(8);
            } else if (chatMessage.getState() == 5 || chatMessage.getState() == 6) {
                // States 5 and 6 share one text. The body picks between "未应答" and "对方已取消".
                if ("未应答".equals(chatMessage.getBody())) {
                    bindTextWithVisibility(chatMessageHolder, "未应答", 0);
                } else {
                    bindTextWithVisibility(chatMessageHolder, "对方已取消", 0);
                }
            } else {
                bindTextWithVisibility(chatMessageHolder, chatMessage.getCommType() != 3 ? "视频通话" : "语音通话", 8);
            }
            // lengthTip shows only when flowerNumber is 0 and fileLength is non-zero. flowerTip
            // and extraTip are always hidden here.
            if (chatMessage.getFlowerNumber() != 0 || chatMessage.getFileLength() == 0) {
                chatMessageHolder.flowerTip.setVisibility(8);
                chatMessageHolder.lengthTip.setVisibility(8);
                chatMessageHolder.extraTip.setVisibility(8);
            } else {
                chatMessageHolder.flowerTip.setVisibility(8);
                chatMessageHolder.lengthTip.setVisibility(0);
                chatMessageHolder.extraTip.setVisibility(8);
            }
        } else {
            // the call of this message is still going on
            bindTextWithVisibility(chatMessageHolder, chatMessage.getCommType() != 3 ? "视频通话" : "语音通话", 0);
        }
        // bindJifenTips runs for types 3 and 16 in either branch, including the ongoing call.
        if (chatMessage.getCommType() == 3 || chatMessage.getCommType() == 16) {
            bindJifenTips(chatMessageHolder.callTipsLayout, chatMessageHolder.callTipsText, chatMessageHolder.callTipsIcon, chatMessage);
        }
    }

    /**
     * Like setGameLevelIcon, but only "1" to "3" set an image. Other values leave the view
     * untouched. getUserExt() and getGame() must not be null.
     */
    private void setSimpleGameIcon(ChatMessage chatMessage, ImageView imageView) {
        int level;
        String nullToEmpty = StringUtil2.nullToEmpty(chatMessage.getUserExt().getGame().getValue());
        switch (nullToEmpty) {
            case "1":
                level = 0;
                break;
            case "2":
                level = 1;
                break;
            case "3":
                level = 2;
                break;
            default:
                level = -1;
                break;
        }
        if (level == 0) {
            imageView.setImageResource(2131233222);
        } else if (level == 1) {
            imageView.setImageResource(2131233223);
        } else if (level == 2) {
            imageView.setImageResource(2131233221);
        }
    }

    /**
     * Holder views are reused, so hint, status, call and loading views are cleared before the
     * accost text is shown.
     */
    private void bindAccostMessage(ChatMessageHolder chatMessageHolder, ChatMessage chatMessage) {
        chatMessageHolder.hintView.setVisibility(8);
        chatMessageHolder.hintText.setText("");
        chatMessageHolder.statusView.setVisibility(8);
        chatMessageHolder.callText.setText("");
        chatMessageHolder.callSubText.setText("");
        chatMessageHolder.statusText.setText("");
        chatMessageHolder.loadingView.setVisibility(8);
        chatMessageHolder.loadingView.clearAnimation();
        chatMessageHolder.accostText.setVisibility(0);
        ChatBubbleBgHelper.getInstance().applyBgWithTexts(chatMessageHolder.accostText, new TextView[]{chatMessageHolder.accostText}, true, chatMessage, 1, 2131236997, this.context.getResources().getColor(com.kwad.sdk.R.color.black), Color.parseColor("#2586ff"));
        limitTextWidth(chatMessageHolder.accostText);
        ChatBubbleBgHelper.getInstance().applyFaceLinkColor(this.faceRenderer, chatMessage, true, 1);
        // Emoji codes are expanded before face spans are built. Keyword highlighting runs
        // afterwards, on the text as set here.
        this.faceRenderer.showFaceSpans(chatMessage.getMsgID(), chatMessageHolder.accostText, CategoryUtils.expandEmojiText(chatMessage.getAccostText()), getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        SearchHighlightManager.getInstance().applyKeywordHighlight(chatMessage, chatMessageHolder.accostText, false);
        // LinkMovementMethod lets clickable spans in the text respond to taps.
        chatMessageHolder.accostText.setMovementMethod(LinkMovementMethod.getInstance());
        if (chatMessageHolder.cupidCorner != null) {
            // The cupid corner needs system_accost "1" on the message and show_cupid_accost_corner
            // "1" in the global after-bean. A null userExt or a null after-bean hides it.
            if (chatMessage.getUserExt() == null) {
                chatMessageHolder.cupidCorner.setVisibility(8);
            } else if (!StringUtils2.isEmpty(chatMessage.getUserExt().getSystem_accost()) && "1".equals(chatMessage.getUserExt().getSystem_accost()) && ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getShow_cupid_accost_corner()) && "1".equals(ApplicationBase.getAfterBean().getShow_cupid_accost_corner())) {
                chatMessageHolder.cupidCorner.setBackgroundResource(2131234622);
                chatMessageHolder.cupidCorner.setVisibility(0);
            } else {
                chatMessageHolder.cupidCorner.setVisibility(8);
            }
        }
        // Accost messages get bindJifenTips and return, leaving redPacketIcon as it was.
        if (AccostManager.getInstance().isAccostMessage(chatMessage)) {
            bindJifenTips(chatMessageHolder.accostTipsLayout, chatMessageHolder.accostTipsText, chatMessageHolder.accostTipsIcon, chatMessage);
            return;
        }
        chatMessageHolder.redPacketIcon.setVisibility(0);
        // getGiftCancled() must not be null. "0" and "2" share one icon, and every other value
        // uses the second.
        if (chatMessage.getGiftCancled().equals("0") || chatMessage.getGiftCancled().equals("2")) {
            chatMessageHolder.redPacketIcon.setBackgroundResource(2131231523);
        } else {
            chatMessageHolder.redPacketIcon.setBackgroundResource(com.luck.picture.lib.R.drawable.news_accosted_redbags_icon_2);
        }
    }

}
