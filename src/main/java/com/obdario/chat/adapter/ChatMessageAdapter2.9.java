package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.network.api.ApiRequests;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter2 extends BaseAdapter {

    public long lastTime;
    /**
     * Static, so every adapter instance shares this one map.
     */
    public final static Map<String, SparseIntArray> iconResourceMap = new HashMap<String, SparseIntArray>();

    public MessageActionListener itemListener;
    public int selectedPosition;
    private Context context;
    private List<ChatMessage> messages;
    private UserInfo userInfo;
    private ChatHelper chatHelper;
    /**
     * Pixels, written straight into layout params with no dp conversion.
     */
    private int imageMaxSize = 180;
    private int imageMargin = 10;
    /**
     * Computed once at class load from the application context: 4dp in pixels.
     */
    private static int avatarCornerRadius = DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0F);
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;
    private MemoryCache memoryCache;
    private List<String> pendingIds;
    private Bitmap defaultBitmap;
    private boolean giftAnimationEnabled;
    private View.OnLongClickListener longClickListener;
    private View.OnLongClickListener longClickListener2;
    private View.OnTouchListener inputTouchListener;
    private View.OnClickListener contentClickListener;
    private View.OnClickListener bubbleActionListener;
    private String userId;
    private FaceGifHelper faceHelper;
    private DisplayImageOptions imageOptions;
    private Map<String, Bitmap> bitmapCache;
    MessageClickSpan clickSpan;
    protected GsonParser gsonParser;
    private View.OnLongClickListener itemLongClickListener;
    private View.OnClickListener cardClickListener;

    private void avoidHintColor(View view) {
        // A transparent highlight keeps tapped spans from flashing a coloured background.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    private void bindAskForGiftMessage(final ChatMessageHolder holder, final ChatMessage message) {
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textP2.setVisibility(View.GONE);
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();

        holder.layoutG0.setVisibility(View.VISIBLE);
        holder.textH0.setText(message.getBody());
        holder.layoutG0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift is parsed from the user extension at click time, not at bind time.
                Gift gift = new Gson().fromJson(message.getUserExt().getGift(), Gift.class);
                Intent intent = new Intent(context, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 2);
                intent.putExtra("giftScene", "new_chat");
                intent.putExtra("fromAskForGiftMessage", true);
                intent.putExtra("receiver_id", userInfo.getUserid());
                // The file length carries the gift count and is narrowed to int.
                intent.putExtra("gift_total", (int) message.getFileLength());
                context.startActivity(intent);
            }
        });
    }

    /**
     * The URL travels in the view tag to the shared card listener. With an empty URL, both tag and
     * listener are cleared so a recycled view keeps no earlier target.
     */
    private void bindVideoCardClick(View contentView, String url) {
        if (StringUtils2.isNotEmpty(url)) {
            contentView.setTag(url);
            contentView.setOnClickListener(cardClickListener);
        } else {
            contentView.setTag(null);
            contentView.setOnClickListener(null);
        }
    }

    /**
     * Clears the views shared by several message types so a recycled holder shows nothing from its
     * previous message. Tips are bound only for comm type 0.
     */
    private void resetViews(ChatMessageHolder holder, ChatMessage message) {
        holder.imageM.setVisibility(View.GONE);
        holder.imageM.clearAnimation();
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();

        if (message.getCommType() == 0) {
            bindJifenTips(holder.layoutS0, holder.textU0, holder.imageT0, message);
        }
    }

    private void bindDynamicCard(ChatMessageHolder holder, ChatMessage message) {
        resetViews(holder, message);

        holder.layoutB1.setVisibility(View.VISIBLE);
        try {
            // getString throws when a key is missing. In that case every field after the missing
            // one is left as it was on the recycled view.
            JSONObject docsss = JsonUtils.parseJsonObject(message.getBody(), false);
            AppLogs.e("Morgan", "docsss.getString(\"pictures\")==" + docsss.getString("pictures"));
            ImageLoader.getInstance().displayImage(docsss.getString("pictures"), (RoundedImageView) holder.layoutB1.findViewById(R.id.iv_img), ImageOptions2.options);
            ((TextView) holder.layoutB1.findViewById(R.id.tv_description)).setText(docsss.getString("description"));
            ((TextView) holder.layoutB1.findViewById(R.id.tv_dateline)).setText(docsss.getString("dateline"));
            ((TextView) holder.layoutB1.findViewById(R.id.tv_tips)).setText(docsss.getString("tips"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((RelativeLayout) holder.layoutB1.findViewById(R.id.rl_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("indexFrom", 1);
                // The user ID comes from the static chat user of the open chat screen, not from
                // the message.
                intent.putExtra("userid", NewChatActivity.chatUserId);
                // A null userInfo passes empty strings instead of failing.
                intent.putExtra("userName", userInfo == null ? "" : userInfo.getNickname());
                intent.putExtra("userRemarkName", userInfo == null ? "" : userInfo.getRemark());
                intent.putExtra("isfollowed", userInfo != null ? userInfo.getIsfollowed() : "");
                context.startActivity(intent);
            }
        });
    }


    private void bindTextWithVisibility(ChatMessageHolder holder, String message, int visibility) {
        // A trailing space is always appended to the text.
        holder.textS.setText(message + " ");
        holder.textT.setText("");
        holder.textO.setVisibility(visibility);
        holder.textP.setVisibility(View.GONE);
    }

    private void bindNumericMessage(ChatMessageHolder holder, ChatMessage message) {
        holder.imageM.setVisibility(View.GONE);
        holder.imageM.clearAnimation();
        holder.imageN.setVisibility(View.GONE);
        int numberType = StringUtil2.parseIntOrZero(message.getBody());

        if (numberType < 3) {
            holder.textS.setText("");
        } else if (numberType == 3 || numberType == 4) {
            holder.textS.setText("");
        } else {
            holder.textS.setText("");
        }

        holder.textO2.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();
    }

    private void bindReceivedGiftMessage(final ChatMessageHolder holder, final ChatMessage message) {
        final Gift gift = GiftDao.parseGift(message.getBody());
        holder.imageM.setVisibility(View.GONE);
        holder.imageM.clearAnimation();
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        // The message's file length carries the gift count here, and 0 is shown as 1, so a body
        // for gift "Rose" with length 0 reads "Rose x1".
        String receiveText = "收到礼物<br><small>"
                + gift.getName() + "x" + (message.getFileLength() == 0 ? 1 : message.getFileLength()) + "</small>";
        if (ChatMessageUtils.isBlindBoxGift(gift) && ChatMessageUtils.isUserShowPriceOn()) {
            if (StringUtils2.isNotEmpty(gift.getPrice())) {
                receiveText = receiveText + "<br><small><small>" + StringUtils2.formatPrice(gift.getPrice()) + "金币</small></small>";
            }
        }
        holder.textS.setText(Html.fromHtml(receiveText));
        holder.textT.setText("");

        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();

        if ("1".equals(gift.getAllow_share())) {
            // The total is unit price times count, with count 0 treated as 1. For example, price
            // "50" with length 3 gives 150, which is then checked against the "gift_share_price"
            // preference.
            int totalPrice = StringUtil2.parseIntOrZero(gift.getPrice()) * (int) (message.getFileLength() != 0 ? message.getFileLength() : 1);
            // When the preference is absent the threshold defaults to "0".
            int share_price = StringUtil2.parseIntOrZero(PreferenceUtils.getString("gift_share_price", "0"));
            if (totalPrice >= share_price) {
                holder.imageR0.setVisibility(View.VISIBLE);
                holder.imageR0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static chat screen instance can be null once that screen is gone.
                        // The click then does nothing.
                        NewChatActivity newChatActivity = NewChatBaseActivity.activityInstance;
                        if (newChatActivity != null) {
                            newChatActivity.loadChatInfo(gift.getId(), message.getFromUserid());
                        }
                    }
                });
            }
        }
        // This reads the imageR0 visibility set by the share block above, so it must stay after
        // that block. The blind box tag shows only when the share icon is not shown.
        if (ChatMessageUtils.isBlindBoxGift(gift) && holder.imageR0.getVisibility() != View.VISIBLE) {
            holder.textC1.setVisibility(View.VISIBLE);
        } else {
            holder.textC1.setVisibility(View.GONE);
        }
        if (message.getCommType() == 6) {
            bindJifenTips(holder.layoutS0, holder.textU0, holder.imageT0, message);
        }

        if (giftAnimationEnabled) {
            if (holder.avatarRound.getVisibility() == View.VISIBLE && holder.avatarRound.getVisibility() == View.VISIBLE) {
                // While the fold is above 90% open, the avatar animation starts unless one is
                // already running. At any lower progress a running animation is cancelled, so
                // scrolling back and forth does not stack animations.
                holder.foldingView.setListener(progress -> {
                    if (progress > 0.9) {
                        if (holder.avatarRound.getAnimation() == null || !holder.avatarRound.getAnimation().hasStarted()
                                || holder.avatarRound.getAnimation().hasEnded()) {
                            startGiftAnimation(holder.avatarRound);
                        }
                    } else {
                        if (holder.avatarRound.getAnimation() != null) {
                            holder.avatarRound.getAnimation().cancel();
                        }
                    }
                });
            }
        }
    }


    /**
     * Removes the compound drawables when the tips style is "2".
     */
    private void removeCompoundDrawables(TextView tv) {
        if (tv != null) {
            // Tips style "2" shows the text without its compound drawables.
            if ("2".equals(ApplicationBase.getAfterBean().getTips_style())) {
                tv.setCompoundDrawables(null, null, null, null);
            }
        }
    }


    private void bindImageMessage(final ChatMessageHolder holder, final ChatMessage message) {
        resetViews(holder, message);
        holder.imageJ0.setVisibility(View.VISIBLE);
        // Size is reset to wrap_content first, because a recycled holder may still carry the fixed
        // square size from an image_type 1 or 2 message.
        holder.imageJ0.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        holder.imageJ0.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        // image_type 1 and 2 both use a fixed square of imageMaxSize pixels, placed 6dp from the
        // top and 8dp from the left.
        if (message.getUserExt() != null && 1 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.imageJ0.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 6);
            //图片距离左边的间距
            ((RelativeLayout.LayoutParams) holder.imageJ0.getLayoutParams()).leftMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 8);
            RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), holder.imageJ0, imageMargin);
            holder.imageJ0.getLayoutParams().width = imageMaxSize;
            holder.imageJ0.getLayoutParams().height = imageMaxSize;

        } else if (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.imageJ0.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 6);
            //图片距离左边的间距
            ((RelativeLayout.LayoutParams) holder.imageJ0.getLayoutParams()).leftMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 8);
            RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), holder.imageJ0, imageMargin);
            holder.imageJ0.getLayoutParams().width = imageMaxSize;
            holder.imageJ0.getLayoutParams().height = imageMaxSize;

        } else {
            if (!StringUtil2.isBlank(message.getBody())) {
                // A body without an http or https scheme is treated as a relative path and
                // resolved to a full URL before loading.
                if (!(message.getBody().startsWith("http://") || message.getBody().startsWith("https://"))) {
                    String imageUrl = ApiRequests.getMessageUrl(message.getBody(), "1");
                    // The resolved URL is also the memory cache key. A loaded image is processed,
                    // stored under that key and recorded in pendingIds.
                    if (memoryCache.get(imageUrl) != null) {
                        Bitmap bit = memoryCache.get(imageUrl);
                        holder.imageJ0.setImageBitmap(bit);
                    } else {
                        ImageLoader.getInstance().loadImage(imageUrl, imageOptions, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String s, View view) {
                                // The processed default bitmap stands in while loading and after a
                                // failure, so the bubble never stays empty.
                                holder.imageJ0.setImageBitmap(processImageBitmap(defaultBitmap, 1, false, false));
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                holder.imageJ0.setImageBitmap(processImageBitmap(defaultBitmap, 1, false, false));
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (bitmap != null) {
                                    Bitmap blitmap = processImageBitmap(bitmap, 1, false, false);
                                    holder.imageJ0.setImageBitmap(blitmap);
                                    memoryCache.put(imageUrl, blitmap);
                                    pendingIds.add(imageUrl);
                                } else {
                                    holder.imageJ0.setImageBitmap(processImageBitmap(defaultBitmap, 1, false, false));
                                }
                            }

                        });
                    }
                } else {
                    RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), holder.imageJ0, imageMargin);
                }
            }
        }
        if (message.getCommType() == 1) {
            bindJifenTips(holder.layoutN0, holder.textP0, holder.imageO, message);
        }
    }


    private void applyTextSizeSetting(TextView tv) {
        if (tv != null) {
            // Tips text "1" uses sp, which follows the system font scale. Any other value uses a
            // fixed 14dp.
            if ("1".equals(ChatModuleManager.getInstance().getTipsText())) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }
    }


    private void bindVoiceMessage(final ChatMessageHolder holder, ChatMessage message, int position) {
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textP2.setVisibility(View.GONE);
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();
        holder.textQ0.setVisibility(View.VISIBLE);

        if (message.getState() == 5) {
            // The countdown comes from the thread registered for this message ID. With no thread,
            // or a count of 0, it shows 10''. A count of 7 shows "按住查看 7''".
            NewChatActivity.MessageCountdownThread msgCD = (NewChatActivity.MessageCountdownThread) NewChatActivity.countdownThreads.get(message.getMsgID());
            int countdown = msgCD == null ? 0 : msgCD.countdown;
            String cd = countdown == 0 ? " 10''" : " " + countdown + "''";
            Drawable drawable = context.getResources().getDrawable(R.drawable.chat_voice_message_view);
            // setCompoundDrawables needs explicit bounds, otherwise the drawable is not drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            holder.textQ0.setCompoundDrawables(drawable, null, null, null);
            holder.textQ0.setText("按住查看" + cd);
        }

        if (message.getState() == 6) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.chat_voice_message_view_destroy);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            holder.textQ0.setCompoundDrawables(drawable, null, null, null);
            holder.textQ0.setText("已销毁");

            // The position tag lets the shared long click listener find the message.
            holder.textQ0.setTag(position);
            holder.textQ0.setOnLongClickListener(longClickListener2);
        }

        // ack 1 hides imageR. Any other value shows it.
        if (message.getAck() == 1) {
            holder.imageR.setVisibility(View.GONE);
        } else {
            holder.imageR.setVisibility(View.VISIBLE);
        }

        if (message.getCommType() == 9) {
            bindJifenTips(holder.layoutY0, holder.textA, holder.imageZ0, message);
        }
    }


    private void loadAvatar(final ChatMessage message, final ImageView avatarView) {
        // These comm types set no image here. Type 6 shows the gift image, and the fallback branch
        // loads the sender's or the partner's avatar.
        if (message.getCommType() == 0 || message.getCommType() == 11
                || message.getCommType() == 7 || message.getCommType() == 17
                || message.getCommType() == 18 || isAccostReceived(message)) {
        } else if (message.getCommType() == 1) {
        } else if (message.getCommType() == 10) {
        } else if (message.getCommType() == 9) {
        } else if (message.getCommType() == 5 || message.getCommType() == 6) {
            if (message.getCommType() == 6) {
                Gift gift = GiftDao.parseGift(message.getBody());
                ImageLoader.getInstance().loadImage(gift.getImage(), imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Gifts in any other cancel state are shown converted
                        if (!message.getGiftCancled().equals("0") && !message.getGiftCancled().equals("2")) {
                            avatarView.setImageBitmap(BitmapUtils.toGrayscale(loadedImage));
                        } else {
                            avatarView.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
                avatarView.setTag("local://" + gift.getImage());
            }
        } else {
            if ("send".equals(message.getMsgSendType())) {
                if (ApplicationBase.userInfo != null && !StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                    ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUserInfo().getAvatar(), avatarView, imageOptions);
                    // This rebuilds the memory cache key ImageLoader uses for this URL at this
                    // view's target size, so the entry can be tracked in pendingIds. It is added
                    // only once.
                    String key = MemoryCacheUtils.generateKey(ApplicationBase.getCurrentUserInfo().getAvatar(),
                            ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(avatarView), ApplicationBase.instance.getImageSize(0, 0)));
                    if (!pendingIds.contains(key)) {
                        pendingIds.add(key);
                    }
                }
            } else {
                // The tag holds the avatar URL of the last completed load, so rebinding the same
                // avatar skips both the cache lookup and the reload.
                if (userInfo != null && !StringUtil2.isBlank(userInfo.getAvatar())
                        && (avatarView.getTag() == null || !userInfo.getAvatar().equals(avatarView.getTag()))) {
                    if (bitmapCache.containsKey(userInfo.getAvatar())) {
                        avatarView.setImageBitmap(bitmapCache.get(userInfo.getAvatar()));
                    } else {
                        ImageLoader.getInstance().loadImage(userInfo.getAvatar(), imageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                avatarView.setImageResource(R.drawable.default_useravatar);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // The tag is cleared so the next bind tries this avatar again.
                                avatarView.setTag(null);
                                avatarView.setImageResource(R.drawable.default_useravatar);
                            }


                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                avatarView.setTag(null);
                                ImageLoader.getInstance().loadImage(userInfo.getAvatar(), imageOptions, this);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (NewChatActivity.getInstance() != null
                                        && !NewChatActivity.getInstance().isSilenced()
                                        && NewChatActivity.getInstance().isFromMatch()
                                        && UserConstants.getchatMode()
                                        && !NewChatActivity.getInstance().isPlainAvatarShown()
                                        ) {
                                    // Corners are rounded with radius 6 only when every condition
                                    // on the chat screen holds. The cache below stores the
                                    // unrounded bitmap.
                                    Bitmap cornerImageBitmap = BitmapUtils.roundedCorners(context, loadedImage, 6);
                                    avatarView.setImageBitmap(cornerImageBitmap);
                                } else {
                                    avatarView.setImageBitmap(loadedImage);
                                }
                                bitmapCache.put(userInfo.getAvatar(), loadedImage);
                                avatarView.setTag(userInfo.getAvatar());
                            }
                        });
                    }
                }
            }
        }
    }


    private void bindRedPacketMessage(final ChatMessageHolder holder, final ChatMessage message) {
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textP2.setVisibility(View.GONE);
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();

        // A blank or unparsable body returns after clearing, leaving redPacketViewRight bound to
        // whatever it showed before.
        if (StringUtil2.isBlank(message.getBody())) {
            return;
        }

        final RedPacket redPacket = gsonParser.parse(message.getBody(), RedPacket.class);
        if (redPacket == null) {
            return;
        }

        holder.redPacketViewRight.setRedPacket(redPacket);
    }

    /**
     * Callback for actions on a message. type tells the kind of action, and the adapter is passed
     * back to the receiver.
     */
    public interface MessageActionListener {
        void onMessageAction(ChatMessage message, int type, ChatMessageAdapter2 adapter);
    }
}
