package com.obdario.chat.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.MessageBlogView;
import com.obdario.chat.view.MessageCardView;
import com.obdario.chat.view.MessageRedPacketView;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.chat.view.gif.GifItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;

public class ChatMessageAdapter2 extends BaseAdapter {

    /**
     * Computed once when the class is initialized, from the application context. The context must
     * already be set before this adapter class is first used.
     */
    private static int fourDpPx = DeviceUiUtils.dip2px(ApplicationBase.appContext, 4.0F);

    private int bubbleMaxWidth;

    private int imageMargin = 10;

    public long lastTime;

    private String userId;

    private View.OnLongClickListener longClickListener;

    private Context context;

    MapCallback actionListener;

    private class VoiceDownloadTask extends AsyncTask<ChatMessage, Integer, ChatMessage> {
        @Override
        protected ChatMessage doInBackground(ChatMessage... params) {
            // The task must be started with at least one argument, or this throws
            // ArrayIndexOutOfBoundsException. A null message is allowed and skips all work.
            final ChatMessage chatMessage = params[0];
            // A null or blank body skips the download, and the message is returned unchanged.
            // onPostExecute then writes only if its state was already 4 or 5.
            if (chatMessage != null && !StringUtil2.isBlank(chatMessage.getBody())) {
                String url = ApiRequests.getMessageUrl(chatMessage.getBody(), "1");

                FileDownloader fileDownloader = new FileDownloader(url, new QrCallback() {

                    @Override
                    public void onData(String path) {
                        if (chatMessage != null) {
                            // 下载成功
                            chatMessage.setState(5);
                            // The path is stored on the message before onPostExecute reads it
                            // back, so the stored row gets both the new state and the file name
                            // together.
                            chatMessage.setLocalFileName(path);
                            // The downloading flag is cleared on both success and failure, so the
                            // same message ID can be downloaded again later.
                            ChatStateManager.getInstance().setDownloading(chatMessage.getMsgID(), false);
                        }
                    }

                    @Override
                    public void onCount(int count) {
                        if (chatMessage != null) {
                            // 下载失败
                            chatMessage.setState(4);
                            ChatStateManager.getInstance().setDownloading(chatMessage.getMsgID(), false);
                        }
                    }

                    @Override
                    public void onStatus(int statue) {
                        // Forwards the downloader's status code to onProgressUpdate on the UI
                        // thread.
                        publishProgress(statue);
                    }

                }, false);

                // The file is named after the message ID, so downloading the same message again
                // targets the same path. Comm type 2 gets .amr and 10 gets .mp4. Any other type
                // leaves the local path unset.
                if (chatMessage.getCommType() == 2) {
                    //语音文件进行下载
                    fileDownloader.setLocalPath(AppStorage.audioPath + "/" + chatMessage.getMsgID() + ".amr");
                }
                // Type 10 is checked separately, not as an else of type 2. The two types are
                // distinct, so at most one path is set.
                if (chatMessage.getCommType() == 10)
                    fileDownloader.setLocalPath(AppStorage.audioPath + "/" + chatMessage.getMsgID() + ".mp4");
                fileDownloader.download();
            }
            return chatMessage;
        }

        @Override
        protected void onPostExecute(ChatMessage chatMessage) {
            // Runs on the UI thread after doInBackground returns. Only states 4 and 5 are written
            // back and redrawn. Any other state leaves the stored row and the list as they were.
            if (chatMessage != null) {
                if (chatMessage.getState() == 4) {
                    // The returned message is the same object the callbacks changed, so its state
                    // here reflects the download outcome.
                    getCurrentUser().updateState(chatMessage.getMsgID(), 4);
                    notifyDataSetChanged();
                } else if (chatMessage.getState() == 5) {
                    getCurrentUser().updateLocalFileAndState(chatMessage.getMsgID(), 5, chatMessage.getLocalFileName());
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Progress is only printed to standard output. No view is updated.
            System.out.println(values[0]);
        }

    }

    public class ReplyViewHolder {
        private TextView textView; // 文本内容
        private ImageView avatarImage; // 头像图片
        private AvatarCommonFrameView avatarFrame;
        private ImageView bubbleImage; // 气泡背景
        private ConstraintLayout contentLayout;
        private ImageView statusIcon; // 状态图标
        private TextView nameText; // 名称文本
        private TextView timeText; // 时间文本
        private TextView dateText; // 日期文本
        private TextView subText; // 副标题文本
        private TextView summaryText; // 摘要文本
        private View divider; // 分隔线

        private TextView badgeText; // 徽章文本

        private ImageView leftIcon; // 左侧图标
        private TextView leftText; // 左侧文本
        private LinearLayout leftLayout;

        private ImageView rightIcon; // 右侧图标
        private TextView rightText; // 右侧文本
        private TextView rightLabel; // 右侧标签
        private LinearLayout rightLayout; // 按钮容器
        private ImageView rightImage; // 右侧图片

        /**
         * The common views are looked up for every load type. Any view missing from the inflated
         * layout comes back as null rather than failing here.
         */
        public ReplyViewHolder(View root, int loadType) {
            textView = root.findViewById(com.kwad.sdk.R.id.text);
            avatarImage = root.findViewById(2131298108);
            avatarFrame = root.findViewById(2131296557);
            bubbleImage = root.findViewById(2131297928);
            contentLayout = root.findViewById(2131297940);
            statusIcon = root.findViewById(2131297938);
            nameText = root.findViewById(2131297933);
            timeText = root.findViewById(2131297927);
            dateText = root.findViewById(2131297937);
            subText = root.findViewById(2131297924);
            summaryText = root.findViewById(2131297925);
            divider = root.findViewById(2131297071);
            badgeText = root.findViewById(2131297923);
            // Type 1 binds only the left-side views, and any other type binds only the right-side
            // views. The other side's fields stay null, so callers must check the load type before
            // using them.
            if (loadType == 1) {
                leftLayout = root.findViewById(2131301504);
                leftIcon = root.findViewById(2131301505);
                leftText = root.findViewById(2131301506);
            } else {
                rightText = root.findViewById(2131302103);
                rightIcon = root.findViewById(2131301969);
                rightLayout = root.findViewById(2131300913);
                rightImage = root.findViewById(2131298750);
                rightLabel = root.findViewById(2131304464);
            }
        }
    }

    public class MessageViewHolder {
        private ImageView headerIcon;
        private ImageView sendFailImage;
        private TextView headerText;
        private TextView voiceLengthText;
        private ImageView voiceDispatchImage;
        private TextView locationDescText;
        private TextView locationText;
        private RoundProgressBar videoProgressBar;
        private TextView locationTitleText;
        private ImageView videoMessageImage;
        private TextView videoLengthText;
        private AvatarCommonFrameView leftAvatarFrame;
        DrawWaverView waveView;
        private TextView videoSizeText;
        private AvatarCommonFrameView rightAvatarFrame;
        private RelativeLayout textContentLayout;
        private RensaVioEmojiTextView messageText;
        private ImageView voicePlayImage;
        private TextView giftNameText;
        private RelativeLayout voiceContentLayout;
        private LinearLayout giftInfoLayout;
        private Button acceptButton;
        private Button rejectButton;
        private TextView giftCountText;
        private Button confirmButton;
        private RelativeLayout imageContentLayout;
        private Button cancelButton;
        private RelativeLayout videoContentLayout;
        private Button replyButton;
        private Button actionButton;
        private ImageView emotionImage;
        private TextView cardTitleText;
        private ImageView okImage;
        private TextView cardDescText;
        private ImageView callAvatarImage;
        private TextView giftValueText;
        public ImageView liveInviteImage;
        private GifDecoder gifDecoder;
        public ImageView giftAnimImage;
        private GifItem gifItem;
        public ImageView animatedGiftImage;
        private FrameLayout emotionFrame;
        private LinearLayout callLayout;
        private ImageView linkImage;
        private ImageView callIcon;
        private RensaVioEmojiTextView heartbeatText;
        private TextView heartbeatTitleText;
        private ImageView heartbeatImage;
        private LinearLayout callTextLayout;
        private FrameLayout callFrame;
        private ImageView callStateImage;
        private ImageView smallEmotionImage;
        private TextView callDurationText;
        private RensaVioEmojiTextView nicknameText;
        private LinearLayout groupMessageLayout;
        private ImageView inviteCallImage;
        private ImageView albumImage;
        private MessageBlogView blogView;
        private RelativeLayout linkLayout;
        private TextView linkTitleText;
        private MessageBlogView blogViewRight;
        private ImageView linkIcon;
        private LinearLayout compositeLayout;
        private MessageCardView cardView;
        private TextView compositeTitleText;
        private LinearLayout compositeContentLayout;
        private MessageCardView cardViewRight;
        private LinearLayout videoInviteLayout;
        private ConstraintLayout compositeConstraintLayout;
        private MessageRedPacketView redPacketView;
        private ImageView videoInviteImage;
        private TextView compositeDescText;
        private MessageRedPacketView redPacketViewRight;
        private TextView videoInviteText;
        private RensaVioEmojiTextView compositeContentText;
        private LinearLayout interestLayout;
        private RelativeLayout bigEmotionLayout;
        private RensaVioEmojiTextView bigEmotionText;
        private RoundImageView avatarRound;
        private TextView callTypeText;
        private ImageView callTypeIcon;
        private TextView interestText;
        private TextView giftDescText;
        private ImageView giftBackgroundImage;
        private TextView notInterestText;
        private ImageView pictureImage;
        private ViewGroup pictureContainer;
        private FoldingView foldingView;
        private ImageView pictureMaskImage;
        private ImageView scaledImage;
        RoundProgressBar progressBar;
        private ImageView pictureImageRight;
        private TextView pictureProgressText;
        private ImageView goodsImage;
        private TextView linkContentText;
        private LinearLayout emotionLayout;
        private ImageView greetImage;
        private LinearLayout rechargeGuideLayout;
        private ConstraintLayout tipLayout;
        private TextView goodsNameText;
        private ImageView giftImage;
        private TextView tipText;
        private TextView goodsPriceText;
        private TextView rechargeGuideText;
        private ImageView recommendUserImage;
        private TextView greetText;
        private TextView rechargeButtonText;
        private TextView okText;
        private TextView recommendUserText;
        private ImageView rechargeImage;
        private RensaVioEmojiTextView tipContentText;
        private TextView sendStateText;
        private TextView groupRedPacketText;
        private ImageView locationImage;
        private TextView readStateText;
        private TextView callHintText;
        private ImageView secretaryIcon;
        private ImageView sendingImage;
        private ImageView heartbeatIcon;
        private TextView heartbeatDescText;
        private TextView timeText;
        private ImageView groupRedPacketHistoryImage;
        private ViewGroup contentContainer;
        private LinearLayout waitReplyLayout;
        private ImageView videoCoverImage;
        private ImageView videoImage;
        private ImageView waitReplyImage;
        private TextView waitReplyText;
        private RensaVioEmojiTextView bigEmotionContainerText;
        private TextView multiImageTitleText;
        private ImageView avatarImage;
        private LinearLayout stateLayout;
        private LinearLayout multiImageLayout;
        private ImageView inviteCallImageRight;
        private ImageView inviteCallIcon;
    }

    /**
     * The adapter passes itself along so the handler can refresh or query it after acting on the
     * message.
     */
    public interface MessageActionListener {
        void onMessageAction(ChatMessage message, int action, ChatMessageAdapter2 adapter);
    }
}
