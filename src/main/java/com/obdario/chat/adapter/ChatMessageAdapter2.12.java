package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.obdario.accost.AccostManager;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.AudioManager2;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequests;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter2 extends BaseAdapter {
    private Context context;
    
    public long lastTime;
    private int imageMaxSize = 180;
    private int imageMargin = 10;
    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat timeFormat;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;
	private Map<String, Bitmap> bitmapCache ;
	private List<String> listId;
    private List<ChatMessage> messageList;

    private FaceGifHelper faceHelper;
    private ChatHelper chatHelper;


    private DisplayImageOptions imageOptions;
    
    public int selectedPosition;

    private Bitmap defaultBitmap;

    private String userId;
    
    private boolean isGiftAnimation;

	private View.OnLongClickListener longClickListener2;
    MapCallback actionListener;
	MessageClickSpan clickSpan;

    private MemoryCache memoryCache;
    private AudioManager2 messageHelper;

    public interface OnMessageActionListener {
        void onMessageAction(ChatMessage message, int position, ChatMessageAdapter2 adapter);
    }
    
	@SuppressLint("NewApi")
	private void limitTextWidth(final TextView textView) {

        // Character widths are measured from this TextView's own paint before the maximum is
        // computed, because they depend on its text size and typeface.
        TextWidthHelper twh = TextWidthHelper.getInstance();
        twh.initCharWidth(textView.getPaint());
		int maxContentWidth = twh.computeMaxContentWidth(0);
        textView.setMaxWidth(maxContentWidth);
	}

	/**
	 * Same state mapping as for images. State 0 or 1 shows the sending view, 2 shows "送达", 4 gets
	 * the read style, and everything else clears it all.
	 */
	private void bindEmojiState(MessageViewHolder viewHolder, ChatMessage message) {
        AppLogs.e("chatdebug","表情消息状态:"+message.getState());
        if (message.getState() == 0
                || message.getState() == 1) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");

            viewHolder.contentHintText.setText("");
            viewHolder.countText.setText("");

            showAfterDelay(viewHolder.sendingView,message);

        } else if (message.getState() == 2) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setBackgroundResource(2131235011);
            viewHolder.readStateText.setText("送达");
            viewHolder.statusHintText.setText("");
            viewHolder.contentHintText.setText("");
            viewHolder.countText.setText("");

            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
        } else if (message.getState() == 4) {
            viewHolder.statusIcon.setVisibility(View.GONE);

            viewHolder.statusText.setText("");

            CommonUtils.applyReadStatusStyle(viewHolder.readStateText, false, 3);

            viewHolder.statusHintText.setText("");
            viewHolder.contentHintText.setText("");
            viewHolder.countText.setText("");

            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
        } else {

            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");
            viewHolder.contentHintText.setText("");
            viewHolder.countText.setText("");

            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
        }
    }


	/**
	 * @param bitmap 按比例缩放bitmap,
	 * @param widthFactor 缩放比例， 1保持原大小
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, float widthFactor, float heightFactor) {
		AppLogs.e("chatdebug","bitmap.getWidth() "+bitmap.getWidth());
		AppLogs.e("chatdebug","bitmap.getHeight() "+bitmap.getHeight());
		AppLogs.e("chatdebug","bitmap.widthFactor "+widthFactor);
		AppLogs.e("chatdebug","bitmap.widthFactor "+heightFactor);
		Matrix matrix = new Matrix();
		matrix.postScale(widthFactor,heightFactor); //长和宽放大缩小的比例
		// Bitmap.createBitmap rejects a zero width or height, so an empty bitmap is returned as it
		// is instead of being scaled.
		if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			return resizeBmp;
		}
		
		return bitmap;
	}
    /**
     *
     * @param origin 原图
     * @param newWidth 目标宽度
     * @param newHeight 目标高度
     */
    private Bitmap resizeBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();// 创建操作图片用的matrix对象
        // Each axis gets its own factor, so the result is exactly newWidth x newHeight and may be
        // distorted. The origin must have non-zero sides, or the factors divide by zero.
        float scaleWidth = ((float) newWidth) / width;// 计算缩放比例
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);// 设置缩放比例
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);// 建立新的bitmap，其内容是对原bitmap的缩放后的图
        return newBitmap;
    }

    /**
     * Unlike the emoji and image binders, state 1 falls into the final branch here and shows no
     * sending view. Every step branch sets the hint to empty text.
     */
    private void bindTextState(MessageViewHolder viewHolder, ChatMessage message) {
        if (message.getState() == 0) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");
            viewHolder.countText.setText("");

            int step = StringUtil2.parseIntOrZero(message.getBody());
            if (step < 3) {
                viewHolder.contentHintText.setText("");
            } else if (step == 3 || step == 4) {
                viewHolder.contentHintText.setText("");
            } else {
                viewHolder.contentHintText.setText("");
            }

            showAfterDelay(viewHolder.sendingView,message);
        } else if (message.getState() == 2) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setBackgroundResource(2131235011);
            viewHolder.readStateText.setText("送达");
            viewHolder.statusHintText.setText("");
            viewHolder.countText.setText("");
            int step = StringUtil2.parseIntOrZero(message.getBody());
            if (step < 3) {
                viewHolder.contentHintText.setText("");
            } else if (step == 3 || step == 4) {
                viewHolder.contentHintText.setText("");
            } else {
                viewHolder.contentHintText.setText("");
            }
            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
        } else if (message.getState() == 4) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            CommonUtils.applyReadStatusStyle(viewHolder.readStateText, false, 3);
            viewHolder.statusHintText.setText("");
            viewHolder.countText.setText("");
            int step = StringUtil2.parseIntOrZero(message.getBody());
            if (step < 3) {
                viewHolder.contentHintText.setText("");
            } else if (step == 3 || step == 4) {
                viewHolder.contentHintText.setText("");
            } else {
                viewHolder.contentHintText.setText("");
            }
            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
        } else {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");
            viewHolder.countText.setText("");
            int step = StringUtil2.parseIntOrZero(message.getBody());
            if (step < 3) {
                viewHolder.contentHintText.setText("");
            } else if (step == 3 || step == 4) {
                viewHolder.contentHintText.setText("");
            } else {
                viewHolder.contentHintText.setText("");
            }
            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();

        }
    }

    private void startGiftAnimation(View view)
    {
        // The view scales from 1.0 to 1.1 about its centre in 500 ms. It then reverses forever,
        // giving a 1-second pulse until cancelled.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f,1.1f,1f,1.1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        //设置重复模式
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        //设置重复个数  -1 表无限循环
        scaleAnimation.setRepeatCount(-1);
        //设置动画的插入器
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        //开启动画
        view.startAnimation(scaleAnimation);
    }


    /**
     * The message is passed under the key "chatMessage" together with its list position.
     * actionListener must be set before any message event fires.
     */
    private void sendMessageEvent(int position, ChatMessage message) {
        Map<String, Object> mapResult = new HashMap<>();
        mapResult.put("chatMessage", message);
        actionListener.onMapResult(position, mapResult);
    }

    private void bindGiftState(MessageViewHolder viewHolder, ChatMessage message) {
        if (message.getState() == 0) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");
            viewHolder.contentHintText.setText("");
            // While sending, the message body is shown as the count text after "×".
            viewHolder.countText.setText("×" + message.getBody());

            showAfterDelay(viewHolder.sendingView,message);
            viewHolder.giftButton.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setBackgroundResource(2131235011);
            viewHolder.readStateText.setText("送达");
            viewHolder.statusHintText.setText("");
            // Once delivered, the body is used as the gift key for the lookup.
            Gift gift = GiftDao.getGift(message.getBody());

            if (isAccostSend(message)) {
                if (AccostManager.getInstance().isAccostButtonStyle()) {
                    viewHolder.contentHintText.setText(Html.fromHtml("打招呼礼物<br><small>" + gift.getName() + "x" +
                            ((message.getFileLength() != 0) ? message.getFileLength() : 1) + "</small>"));
                } else {
                    viewHolder.contentHintText.setText(Html.fromHtml("搭讪礼物<br><small>" + gift.getName() + "x" +
                            ((message.getFileLength() != 0) ? message.getFileLength() : 1) + "</small>"));
                }
            } else {

                String content = "发出礼物<br><small>" + gift.getName() + "x" + ((message.getFileLength() != 0) ? message.getFileLength() : 1) + "</small>";
                // 满足条件时追加礼物的金币价格
                if (ChatMessageUtils.isCommonGift(gift)) {
                    if (ChatMessageUtils.isGiftPriceSwitchOn()) {
                         if (StringUtils2.isNotEmpty(gift.getPrice())) {
                             content += "<br><small><small>" + StringUtils2.safeText(gift.getPrice()) + "金币</small></small>";
                         }
                    }
                }
                viewHolder.contentHintText.setText(Html.fromHtml(content));
            }
            viewHolder.countText.setText("");
            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();
            // The gift button appears only for delivered common gifts with the button switch on.
            // All other states hide it.
            if (ChatMessageUtils.isCommonGift(gift)) {
                if (ChatMessageUtils.isGiftButtonSwitchOn()) {
                    viewHolder.giftButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.giftButton.setVisibility(View.GONE);
                }
            } else {
                viewHolder.giftButton.setVisibility(View.GONE);
            }
        } else {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.statusText.setText("");
            viewHolder.readStateText.setVisibility(View.GONE);
            viewHolder.statusHintText.setText("");
            viewHolder.contentHintText.setText("");
            viewHolder.countText.setText("");

            viewHolder.sendingView.setVisibility(View.GONE);
            viewHolder.sendingView.clearAnimation();

            viewHolder.giftButton.setVisibility(View.GONE);
        }

        if (isGiftAnimation) {
            if (viewHolder.avatarRound.getVisibility() == View.VISIBLE) {

                if (viewHolder.avatarRound.getVisibility() == View.VISIBLE) {
                    // The pulse starts once the folding progress passes 0.9 and is cancelled below
                    // that.
                    viewHolder.foldingView.setListener(progress -> {

                        if (progress > 0.9) {
                            // A running pulse is left alone rather than restarted, so repeated
                            // progress callbacks above 0.9 do not reset its scale.
                            if (viewHolder.avatarRound.getAnimation() != null && viewHolder.avatarRound.getAnimation().hasStarted()
                                    && !viewHolder.avatarRound.getAnimation().hasEnded()) {
                            } else {
                                startGiftAnimation(viewHolder.avatarRound);
                            }
                        } else {
                            if (viewHolder.avatarRound.getAnimation() != null) {
                                viewHolder.avatarRound.getAnimation().cancel();
                            }
                        }
                    });
                }


            }

        }
    }



    private Bitmap processImageBitmap(Bitmap loadedImage1, int type, boolean isUnreadMessage, boolean isSquare) {

        // The isSquare target is 500x375 in raw pixels. Otherwise the target is 165 dp on each
        // side, converted for the device density.
        int imageWidth = isSquare ? 500 : DeviceUiUtils.dipToPx(context, 165);
        int imageHeight = isSquare ? 375 : DeviceUiUtils.dipToPx(context, 165);

        // Images more than three times taller than wide, or wider than tall, are forced into a
        // fixed 180x60 dp strip (60x180 dp when tall). For example, a 100x400 bitmap gives 300 <
        // 400, so it becomes 60 dp wide and 180 dp high. Because resizeBitmap scales each axis
        // separately, the aspect ratio is not kept here.
        if (loadedImage1.getWidth()*3 < loadedImage1.getHeight() || loadedImage1.getHeight() * 3 < loadedImage1.getWidth()) {

            if (loadedImage1.getWidth() > loadedImage1.getHeight()) {
                imageHeight = DeviceUiUtils.dipToPx(context, 60);
                imageWidth  = DeviceUiUtils.dipToPx(context, 180);

            } else {
                imageHeight = DeviceUiUtils.dipToPx(context, 180);
                imageWidth  = DeviceUiUtils.dipToPx(context, 60);
            }

            loadedImage1 = resizeBitmap(loadedImage1, imageWidth, imageHeight);

        } else {

            if (loadedImage1.getHeight() == loadedImage1.getWidth()) {

                // A square image is only shrunk when it is larger than the target on both sides,
                // and it is scaled uniformly to the target width. With isSquare, 800x800 gives ff
                // = 500/800 = 0.625, so the result is 500x500. Smaller images keep their size.
                if (loadedImage1.getHeight() > imageHeight && loadedImage1.getWidth() > imageWidth) {
                    float ff = (float) imageWidth / loadedImage1.getWidth();
                    loadedImage1 = scaleBitmap(loadedImage1, ff,ff);
                }
            } else {
                // Portrait images are fitted by height and landscape images by width, with one
                // factor for both axes so the ratio holds. With isSquare, 1000x600 gives ff =
                // 500/1000 = 0.5, so the result is 500x300. Uniform scaling keeps the orientation,
                // so normally only one of the two branches changes the bitmap.
                if (loadedImage1.getHeight() > loadedImage1.getWidth() && loadedImage1.getHeight() > imageHeight) {
                    float ff = (float) imageHeight / loadedImage1.getHeight();
                    loadedImage1 = scaleBitmap(loadedImage1, ff,ff);
                }
                if (loadedImage1.getWidth() > loadedImage1.getHeight() && loadedImage1.getWidth() > imageWidth) {
                    float ff = (float) imageWidth / loadedImage1.getWidth();
                    loadedImage1 = scaleBitmap(loadedImage1, ff, ff);
                }
            }
        }

        // For unread images the scaled bitmap is blurred, then drawn over with black at alpha 0xCF
        // (about 81% opaque). The masking below then applies to the darkened result.
        if (isUnreadMessage) {

            loadedImage1 = BitmapUtils.blurBitmap(context, loadedImage1, 24);
            Canvas canvasTemp = new Canvas(loadedImage1);
            Paint p = new Paint();
            p.setColor(Color.parseColor("#cf000000"));
            canvasTemp.drawRect(0, 0, loadedImage1.getWidth(), loadedImage1.getHeight(), p);
        }

        // 创建相同大小的新位图
        Bitmap output = Bitmap.createBitmap(loadedImage1.getWidth(),loadedImage1.getHeight(), Bitmap.Config.ARGB_8888);
        AppLogs.e("imagedebug",output == null ? "" : "createBitmap size:" + output.getByteCount()/1024);

        Drawable mask = null;
        // Type 1 and type 2 pick different mask drawables. Every call in this class passes 2.
        if(type == 1)mask = context.getResources().getDrawable(2131234613);
        if(type == 2)mask = context.getResources().getDrawable(2131234619);

        // 先画遮罩，再用SRC_ATOP把原图画在遮罩上
        Canvas canvas = new Canvas(output);
        // The mask is stretched to the final bitmap size, after scaling, so the outline always
        // fits the image exactly.
        mask.setBounds(0, 0, loadedImage1.getWidth(), loadedImage1.getHeight());
        mask.draw(canvas);
        Paint paint111 = new Paint();
        paint111.setAntiAlias(true);//去除锯齿
        paint111.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(loadedImage1, 0, 0, paint111);

        return output;
    }


    /**
     * All status views are cleared first because the holder may still show a previous message's
     * state.
     */
    private void bindImageState(final int position, final MessageViewHolder viewHolder, final ChatMessage message) {
        viewHolder.statusIcon.setVisibility(View.GONE);
        viewHolder.statusText.setText("");
        viewHolder.readStateText.setVisibility(View.GONE);
        viewHolder.statusHintText.setText("");
        viewHolder.contentHintText.setText("");
        viewHolder.countText.setText("");
        viewHolder.sendingView.setVisibility(View.GONE);
        viewHolder.sendingView.clearAnimation();

        viewHolder.messageImage.setVisibility(View.VISIBLE);
        // Holders are recycled, so the size is reset to WRAP_CONTENT first. Otherwise a fixed size
        // set for an earlier image_type 1 or 2 row would carry over to a plain image.
        viewHolder.messageImage.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        viewHolder.messageImage.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // image_type 1 and 2 are shown at a fixed imageMaxSize square, in pixels and not dp, with
        // extra margins. Other images keep their loaded size.
        if (message.getUserExt() != null && 1 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 6);
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).leftMargin = (int)context.getResources().getDimension(2131165497);
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).rightMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 8);
            RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), viewHolder.messageImage, imageMargin);
            viewHolder.messageImage.getLayoutParams().width = imageMaxSize;
            viewHolder.messageImage.getLayoutParams().height = imageMaxSize;
        } else if (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).leftMargin = (int)context.getResources().getDimension(2131165497);
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 6);
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).rightMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 8);
            RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), viewHolder.messageImage, imageMargin);
            viewHolder.messageImage.getLayoutParams().width = imageMaxSize;
            viewHolder.messageImage.getLayoutParams().height = imageMaxSize;
        } else if (!TextUtils.isEmpty(message.getBody()) && (message.getBody().startsWith("http://") || message.getBody().startsWith("https://"))) {
            ((RelativeLayout.LayoutParams)viewHolder.messageImage.getLayoutParams()).leftMargin = (int)context.getResources().getDimension(2131165497);
            RensaVioImageLoader.getInstance().displayAnimated(context, message.getBody(), viewHolder.messageImage, imageMargin);
        } else if (!StringUtil2.isBlank(message.getLocalFileName())) {
            if (message.getLocalFileName().startsWith("http://") || message.getLocalFileName().startsWith("https://")) {
                RensaVioImageLoader.getInstance().displayAnimated(context, message.getLocalFileName(), viewHolder.messageImage, imageMargin);
            } else {
                // Local files are cached under a key built from the file path. A cached bitmap has
                // already been masked, so a cache hit skips processImageBitmap entirely.
                final String cacheKey = CommonUtils.resolveImageUrl("file:/"+Uri.parse(message.getLocalFileName()).toString(),message.getBody(),"1");
                if (memoryCache.get(cacheKey) != null) {
                    Bitmap cacheBitmap = memoryCache.get(cacheKey);
                    viewHolder.messageImage.setImageBitmap(cacheBitmap);
                } else {
                    RensaVioImageLoader.getInstance().downloadBitmap(cacheKey, new ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                            Bitmap bitmap = processImageBitmap(loadedImage,2, false, false);
                            viewHolder.messageImage.setImageBitmap(bitmap);

                            memoryCache.put(cacheKey, bitmap);
                            // Each key put into memoryCache is also appended to listId, so the
                            // list mirrors the cache entries this adapter created.
                            listId.add(cacheKey);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            viewHolder.messageImage.setImageBitmap(processImageBitmap(defaultBitmap, 2, false, false));

                        }
                    });
                }
            }
        } else if (StringUtils2.isNotEmpty(message.getBody())) {
            final String cacheKey = ApiRequests.getMessageUrl(message.getBody(),"1");
            // The "right:" prefix keeps these server-image entries apart from other keys in the
            // shared memoryCache. The same prefixed key must be used for both lookup and put.
            if (memoryCache.get("right:"+cacheKey) != null) {
                Bitmap cacheBitmap = memoryCache.get("right:"+cacheKey);
                viewHolder.messageImage.setImageBitmap(cacheBitmap);
            } else {
                ImageLoader.getInstance().loadImage(cacheKey, imageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Only the last row shows an empty image while loading. Every other row
                        // shows the masked default bitmap as a placeholder.
                        if (getCount()-1 == position) {
                            viewHolder.messageImage.setImageResource(0);
                        } else {
                            viewHolder.messageImage.setImageBitmap(processImageBitmap(defaultBitmap, 2, false, false));

                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        viewHolder.messageImage.setImageBitmap(processImageBitmap(defaultBitmap, 2, false, false));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A null result is handled like a failure and shows the masked default
                        // bitmap.
                        if(loadedImage != null){

                            Bitmap bitmap = processImageBitmap(loadedImage,2, false, false);
                            viewHolder.messageImage.setImageBitmap(bitmap);

                            memoryCache.put("right:"+cacheKey, bitmap);
                            listId.add("right:"+cacheKey);
                        } else {
                            viewHolder.messageImage.setImageBitmap(processImageBitmap(defaultBitmap, 2, false, false));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }

        // States 0 and 1 show the sending indicator, state 2 shows the delivered label, and state
        // 4 applies the read style. Any other state only hides the indicator.
        if (message.getState() == 0
                || message.getState() == 1) {
            showAfterDelay(viewHolder.imageSendingView,message);
        } else if (message.getState() == 2) {
            viewHolder.imageSendingView.setVisibility(View.GONE);
            viewHolder.imageSendingView.clearAnimation();
            viewHolder.imageReadStateText.setBackgroundResource(2131235011);
            viewHolder.imageReadStateText.setText("送达");
        } else if (message.getState() == 4) {
            viewHolder.imageSendingView.setVisibility(View.GONE);
            viewHolder.imageSendingView.clearAnimation();
            CommonUtils.applyReadStatusStyle(viewHolder.imageReadStateText, false, 3);
        } else {
            viewHolder.imageSendingView.setVisibility(View.GONE);
            viewHolder.imageSendingView.clearAnimation();
        }
    }



}
