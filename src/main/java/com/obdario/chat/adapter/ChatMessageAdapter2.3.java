package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obdario.chat.adapter.message.FlashReplyMessageAdapter;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.utils.AudioManager2;
import com.obdario.chat.utils.ChatBubbleBgHelper;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.parser.ResponseParser;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.network.api.ApiRequests;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.text.SimpleDateFormat;
import java.util.List;

public class ChatMessageAdapter2 extends BaseAdapter {

    private FaceGifHelper faceHelper;
    private AudioManager2 messageHelper;
    private FlashReplyMessageAdapter messageHandler;

    /**
     * 缓存的 FaceConfig 实例，避免每次创建新对象
     */
    private FaceUtil.FaceConfig defaultFaceCache;
    private ChatHelper chatHelper;
    private List<ChatMessage> messages;
    private DisplayImageOptions imageOptions;
    public int selectedPosition;
    public long lastTime;
    private String userId;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;

    @SuppressLint("UseSparseArrays")
    public List<String> imageUrls;
    private Bitmap placeholderBitmap;
    private List<String> pendingIds;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener ackClickListener;
    private View.OnLongClickListener longClickListener2;
    private Context context;
    MapCallback actionListener;
    private FaceGifHelper faceRenderer;
    private MemoryCache memoryCache;
    private ChatMessageDao chatDao;

    public interface MessageActionListener {
        void onMessageAction(ChatMessage chatMessage, int i, ChatMessageAdapter2 adapter);
    }

    /**
     * 绑定文本消息视图
     */
    private void bindTextItem(MessageViewHolder holder, ChatMessage message) {
        // Rows are recycled by the list, so every field an earlier message may have set is cleared
        // first. Otherwise text and icons from a previous row would show on this one.
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textP2.setVisibility(View.GONE);
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();
        holder.emojiY.setVisibility(View.VISIBLE);

        int defaultBgResId = 2131237001;
        int black = context.getResources().getColor(com.kwad.sdk.R.color.black);
        int parseColor = Color.parseColor("#2586ff");
        // emojiY is both the bubble whose background is styled and the only text view passed for
        // colouring.
        ChatBubbleBgHelper.getInstance().applyBgWithTexts(
                holder.emojiY,
                new TextView[]{holder.emojiY},
                false,
                message,
                1,
                defaultBgResId,
                black,
                parseColor);
        limitTextWidth(holder.emojiY);

        // Only commType 11 with a non-blank body takes the question path. Every other message
        // hides the answer block further down.
        if (message.getCommType() == 11) {
            if (!StringUtil2.isBlank(message.getBody())) {
                holder.layoutH0.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) holder.layoutH0.getLayoutParams());
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.setMargins(0, 20, 170, 0);
                holder.layoutH0.setLayoutParams(layoutParams);
                holder.layoutH0.setVisibility(View.GONE);
                // All four answer buttons are hidden before parsing, so only the answers present
                // in this message become visible again.
                holder.buttonI0.setVisibility(View.GONE);
                holder.buttonJ0.setVisibility(View.GONE);
                holder.buttonK0.setVisibility(View.GONE);
                holder.buttonL0.setVisibility(View.GONE);
                QuestionMessageEntity questionMessageEntity = new ResponseParser().parseQuestionMessage(message.getBody());
                bindQuestionButtons(holder, message, questionMessageEntity);
                
                // Badge precedence: a userExt type of "4" wins over the question's own "free" or
                // "charge" type. With none of these, the badge is hidden.
                if (message.getUserExt() != null && "4".equals(message.getUserExt().getType())) {
                    holder.imageN0.setVisibility(View.VISIBLE);
                    holder.imageN0.setBackgroundResource(2131233217);
                } else if ("free".equals(questionMessageEntity.getType())) {
                    holder.imageN0.setVisibility(View.VISIBLE);
                    holder.imageN0.setBackgroundResource(2131234629);
                } else if ("charge".equals(questionMessageEntity.getType())) {
                    holder.imageN0.setBackgroundResource(2131234640);
                    holder.imageN0.setVisibility(View.VISIBLE);
                } else {
                    holder.imageN0.setVisibility(View.GONE);
                }
                
                if (questionMessageEntity.getQuestion() != null) {
                    // The question text is rendered with face spans keyed by msgID. When the
                    // question is null, emojiY keeps the empty state set above.
                    faceRenderer.showFaceSpans(message.getMsgID(), holder.emojiY, questionMessageEntity.getQuestion().getQcontent(), getFaceBuilder(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
                }
                // Makes clickable spans inside the rendered text react to taps.
                holder.emojiY.setMovementMethod(LinkMovementMethod.getInstance());
                // getAnswer() must return a non-null list here, because it is dereferenced without
                // a check.
                if (questionMessageEntity.getAnswer().size() > 0) {
                    holder.layoutH0.setVisibility(View.VISIBLE);
                    // Only the first four answers get a button and the rest are dropped. For
                    // example, with 6 answers, buttonI0 to buttonL0 show answers 0 to 3.
                    for (int i = 0; i < questionMessageEntity.getAnswer().size(); i++) {
                        if (i == 0) {
                            holder.buttonI0.setVisibility(View.VISIBLE);
                            holder.buttonI0.setText(questionMessageEntity.getAnswer().get(0).getAcontent());
                        } else if (i == 1) {
                            holder.buttonJ0.setVisibility(View.VISIBLE);
                            holder.buttonJ0.setText(questionMessageEntity.getAnswer().get(1).getAcontent());
                        } else if (i == 2) {
                            holder.buttonK0.setVisibility(View.VISIBLE);
                            holder.buttonK0.setText(questionMessageEntity.getAnswer().get(2).getAcontent());
                        } else if (i == 3) {
                            holder.buttonL0.setVisibility(View.VISIBLE);
                            holder.buttonL0.setText(questionMessageEntity.getAnswer().get(3).getAcontent());
                        }
                    }
                }
            }
        } else {
            holder.layoutH0.setVisibility(View.GONE);
            // For commType 7, userExt types "23" and "24" only pick a badge. The content view is
            // chosen separately below.
            if (message.getCommType() == 7) {
                if (message.getUserExt() != null) {
                    if ("23".equals(message.getUserExt().getType())) {
                        holder.imageN0.setVisibility(View.VISIBLE);
                        holder.imageN0.setBackgroundResource(2131234631);
                    } else if ("24".equals(message.getUserExt().getType())) {
                        holder.imageN0.setVisibility(View.VISIBLE);
                        holder.imageN0.setBackgroundResource(2131234625);
                    }
                    if (message.getUserExt().getGame() != null) {
                        // A game of type "1" or "2" takes precedence over the userExt type. Any
                        // other game falls through to the same type checks used when no game is
                        // attached.
                        if ("1".equals(message.getUserExt().getGame().getType()) || "2".equals(message.getUserExt().getGame().getType())) {
                            holder.emojiY.setVisibility(View.GONE);
                            holder.imageZ.setVisibility(View.VISIBLE);
                            bindGameView(message, holder.imageZ);
                        } else if ("1".equals(message.getUserExt().getType())) {
                            holder.emojiY.setVisibility(View.GONE);
                            holder.cardView.setVisibility(View.GONE);
                            holder.blogView.setVisibility(View.VISIBLE);
                            // The blog view is made visible even when no blog is attached, but it
                            // is bound only when one exists.
                            if (message.getUserExt().getBlog() != null) {
                                holder.blogView.bindBlog(message);
                            }
                        } else if ("3".equals(message.getUserExt().getType()) || "2".equals(message.getUserExt().getType())) {
                            holder.emojiY.setVisibility(View.GONE);
                            holder.blogView.setVisibility(View.GONE);
                            holder.cardView.setVisibility(View.VISIBLE);
                            holder.cardView.bindCard(message);
                        } else {
                            bindPlainText(holder, message);
                        }

                    } else if ("1".equals(message.getUserExt().getType())) {
                        holder.emojiY.setVisibility(View.GONE);
                        holder.cardView.setVisibility(View.GONE);
                        holder.blogView.setVisibility(View.VISIBLE);
                        if (message.getUserExt().getBlog() != null) {
                            holder.blogView.bindBlog(message);
                        }
                    } else if ("3".equals(message.getUserExt().getType()) || "2".equals(message.getUserExt().getType())) {
                        holder.emojiY.setVisibility(View.GONE);
                        holder.blogView.setVisibility(View.GONE);
                        holder.cardView.setVisibility(View.VISIBLE);
                        holder.cardView.bindCard(message);
                    } else {
                        bindPlainText(holder, message);
                    }
                } else {
                    bindPlainText(holder, message);
                }
            } else {
                bindPlainText(holder, message);
            }
        }

        // States 0 and 1 show the pending indicator after a delay. State 2 labels the row "送达",
        // state 4 uses the read-status style, and any other state hides the indicator.
        if (message.getState() == 0 || message.getState() == 1) {
            showAfterDelay(holder.imageB, message);
        } else if (message.getState() == 2) {
            holder.imageB.setVisibility(View.GONE);
            holder.imageB.clearAnimation();
            holder.textC0.setBackgroundResource(2131235011);
            holder.textC0.setText("送达");
        } else if (message.getState() == 4) {
            holder.imageB.setVisibility(View.GONE);
            holder.imageB.clearAnimation();
            CommonUtils.applyReadStatusStyle(holder.textC0, false, 3);
        } else {
            holder.imageB.setVisibility(View.GONE);
            holder.imageB.clearAnimation();
        }

        // Highlighting runs last so it applies to the final text set by whichever branch ran
        // above.
        SearchHighlightManager.getInstance().applyKeywordHighlight(message, holder.emojiY, true);
    }

    private FaceUtil.FaceConfig getFaceBuilder(FaceUtil.FaceType type) {
        // A single FaceConfig is reused across calls. Each call overwrites its face type, so a
        // returned instance must be used before the next call changes it.
        if (defaultFaceCache == null) {
            defaultFaceCache = new FaceUtil.FaceConfig(false, true);
        }
        defaultFaceCache.setFaceType(type, true);
        // The size is set only for DefaultFace, as pxToSp(context, 10) for both dimensions. Other
        // types keep whatever size a previous call left.
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceCache.setFaceSize(DeviceUiUtils.pxToSp(context, 10.0f), DeviceUiUtils.pxToSp(context, 10.0f));
        }
        return defaultFaceCache;
    }

    /**
     * 绑定小视频消息视图
     */
    private void bindVideoItem(MessageViewHolder holder, ChatMessage message) {
        // The same recycled-row reset as for text messages.
        holder.imageN.setVisibility(View.GONE);
        holder.textO2.setText("");
        holder.textP2.setVisibility(View.GONE);
        holder.textS.setText("");
        holder.textT.setText("");
        holder.textC.setText("");
        holder.imageD.setVisibility(View.GONE);
        holder.imageD.clearAnimation();

        holder.imageY0.setVisibility(View.VISIBLE);
        holder.imageZ1.setVisibility(View.VISIBLE);

        // 加载小视频缩略图
        String thumbnailUrl;
        // When a local file name exists, the thumbnail comes from a bitmap stored beside the local
        // files. For example, msgID "42" gives "file:/" + audioPath + "/42localSmallVideo.bmp".
        // Otherwise it comes from the photo URL built from the message body.
        if (!StringUtil2.isBlank(message.getLocalFileName())) {
            thumbnailUrl = "file:/" + Uri.parse(AppStorage.audioPath + "/" + message.getMsgID() + "localSmallVideo.bmp").toString();
            // The memory cache is checked first so rebinding a row skips a reload. Hits are
            // already processed, so they are shown as they are.
            if (memoryCache.get(thumbnailUrl) != null) {
                Bitmap bitmap = memoryCache.get(thumbnailUrl);
                holder.imageY0.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().loadImage(thumbnailUrl, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The placeholder goes through the same processing as a loaded thumbnail,
                        // so the cell keeps one shape whether loading succeeds or not.
                        holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            Bitmap processedBitmap = processImageBitmap(loadedImage, 2, false, true);
                            holder.imageY0.setImageBitmap(processedBitmap);
                            // The processed bitmap is cached under the same URL key that the
                            // lookup above uses. The key is also recorded in pendingIds.
                            memoryCache.put(thumbnailUrl, processedBitmap);
                            pendingIds.add(thumbnailUrl);
                        } else {
                            holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        } else {
            // In this branch the body is treated as the source of the thumbnail URL.
            thumbnailUrl = ApiRequests.getPhotoUrl(message.getBody());
            AppLogs.e("xiaoming", "收到的小视频预览图:" + thumbnailUrl);
            if (memoryCache.get(thumbnailUrl) != null) {
                Bitmap bitmap = memoryCache.get(thumbnailUrl);
                holder.imageY0.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().loadImage(thumbnailUrl, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            Bitmap processedBitmap = processImageBitmap(loadedImage, 2, false, true);
                            holder.imageY0.setImageBitmap(processedBitmap);
                            memoryCache.put(thumbnailUrl, processedBitmap);
                            pendingIds.add(thumbnailUrl);
                        } else {
                            holder.imageY0.setImageBitmap(processImageBitmap(placeholderBitmap, 2, false, true));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        }

        // States 0 and 1 hide the play overlay and show progress instead.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.imageW.setVisibility(View.GONE);
            holder.imageW.clearAnimation();
            holder.imageZ1.setVisibility(View.GONE);
            holder.progressC0.setVisibility(View.VISIBLE);
            // An unparsable or empty pace gives 0, which is shown as 1 so the bar never starts
            // empty. For example, "" shows 1 and "35" shows 35.
            int pace = StringUtil2.parseIntOrZero(message.getPace());
            holder.progressC0.setProgress(pace == 0 ? 1 : pace);
        } else if (message.getState() == 1) {
            holder.imageW.setVisibility(View.GONE);
            holder.imageW.clearAnimation();
        } else if (message.getState() == 2) {
            holder.imageW.setVisibility(View.GONE);
            holder.imageW.clearAnimation();
            holder.textX.setBackgroundResource(2131235011);
            holder.textX.setText("送达");
        } else if (message.getState() == 4) {
            holder.imageW.setVisibility(View.GONE);
            holder.imageW.clearAnimation();
            CommonUtils.applyReadStatusStyle(holder.textX, false, 3);
        } else if (message.getState() == 6) {
            // State 6 replaces the thumbnail with a destroyed-by-the-other-side label.
            holder.imageY0.setVisibility(View.GONE);
            holder.imageZ1.setVisibility(View.GONE);
            holder.textD0.setVisibility(View.VISIBLE);
            holder.textD0.setText("对方已销毁");
            Drawable drawableLeft = context.getResources().getDrawable(2131235085);
            // setCompoundDrawables draws with the drawable's existing bounds, so without explicit
            // bounds the icon would not appear.
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            holder.textD0.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            holder.imageW.setVisibility(View.GONE);
            holder.imageW.clearAnimation();
        }
    }

    /**
     * 设置消息的已读/送达状态文本
     */
    private void bindAckView(TextView textView, ChatMessage message) {
        // Null view or message leaves the view untouched.
        if (textView == null || message == null) {
            return;
        }

        // The message is stored as the tag so the shared ackClickListener can tell which message
        // was tapped.
        textView.setTag(message);
        textView.setOnClickListener(ackClickListener);

        // An ack of 1 takes precedence over any send state.
        if (message.getAck() == 1) {
            showReadStatus(textView, message);
        } else if (message.getState() == 0 || message.getState() == 1) {
            textView.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            updateReadStatus(textView, message);
        } else if (message.getState() == 4) {
            CommonUtils.applyReadStatusStyle(textView, false, 3);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
