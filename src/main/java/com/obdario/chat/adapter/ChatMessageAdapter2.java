package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.message.FlashReplyMessageAdapter;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.AudioManager2;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter2 extends BaseAdapter {

    /**
     * Inner rather than static so it can reach the adapter's actionListener.
     */
    private class MessageClickSpan extends ClickableSpan {
        /**
         * Empty on purpose: ClickableSpan's default here would recolor the text to the link color
         * and underline it, so this keeps the text's own look.
         */
        @Override public void updateDrawState(@NonNull TextPaint ds) { }
        @Override public void onClick(@NonNull View view) {
            // Only these two view ids react; clicks from any other view are ignored.
            switch (view.getId()) {
                case R.id.tvLineContent:
                case R.id.tv_show_msg:
                    // The clicked view's tag must hold a ChatMessage. Any other tag type throws
                    // ClassCastException, and a null tag sends a null message.
                    ChatMessage message = (ChatMessage) view.getTag();
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("chatMessage", message);
                    // actionListener must be set before any span click, or this throws a
                    // NullPointerException.
                    actionListener.onMapResult(13, resultMap);
                    avoidHintColor(view);
                    break;
            }
        }
    }

    public interface MessageActionListener {
        void onMessageAction(ChatMessage message, int position, ChatMessageAdapter2 adapter);
    }

    private UserInfo userInfo;
    /**
     * Static and mutable, so it is shared by every adapter instance. Outer keys are type strings,
     * inner keys are positions.
     */
    public final static Map<String, SparseIntArray> iconResourceMap = new HashMap<>();

    private List<ChatMessage> messages;
    private Context context;
    private ListView listView;
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions gifOptions;
    private int imageMaxSize = 180;
    private int imageMargin = 10;
    private MemoryCache memoryCache;
    private boolean giftAnimationEnabled;
    private ChatMessageDao chatDao;
    private boolean convertText;
    private Map<Integer, BaseMessageAdapter> itemRenderers;
    private BaseMessageAdapter currentViewHolder;
    private long conversationId;
    private AudioManager2 messageHelper;
    private FlashReplyMessageAdapter messageHandler;
    private FaceGifHelper faceHelper;
    private FaceGifHelper faceRenderer;
    private FaceUtil.FaceConfig defaultFaceCache;
    private FaceUtil.FaceConfig defaultGifFaceCache;
    private ChatHelper chatHelper;

    @SuppressLint("UseSparseArrays")
    public List<String> imageUrls;
    public List<GifItem> gifList;
    private String currrentId;
    private Bitmap mDefaultBitmap, phBitmap;
    private Map<String, Bitmap> imageCache;

    public MessageActionListener itemListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener avatarClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private View.OnLongClickListener avatarLongClickListener;
    private View.OnClickListener contentClickListener;
    private View.OnTouchListener touchListener;
    private View.OnClickListener ackClickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener cardClickListener;
    private View.OnClickListener acceptListener;
    private View.OnClickListener bubbleActionListener;
    private View.OnTouchListener inputTouchListener;
    private View.OnLongClickListener longClickListener2;

    /**
     * Computed once when the class loads, so ApplicationBase.instance must already be set by then.
     * For example, 4 dp at density 2.0 gives 8 px.
     */
    private static int avatarCornerRadius = DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0F);

    private int bubbleMaxWidth;
    public boolean isSelectMode;
    public int selectedPosition;
    /**
     * SimpleDateFormat is not thread-safe, so use from more than one thread needs outside locking.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;
    private List<String> pendingIds;
    public DrawWaverView waveView;
    public RoundProgressBar progressBar;
    public long lastTime;


    MapCallback actionListener;
    MessageClickSpan clickSpan;
    protected GsonParser gsonParser;

    // Default icon resources, keyed by position, for type "0"
    static {
        SparseIntArray array = new SparseIntArray();
        array.put(0, 2131235008);
        array.put(1, 2131235010);
        array.put(2, 2131236997);
        array.put(3, 2131237001);
        // The key is the string "0", not an int, so lookups must use the same string form.
        iconResourceMap.put("0", array);
    }

}
