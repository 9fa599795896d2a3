package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The private chat screen (NewChatActivity): opened with the extras the app passes, it shows the
 * stored conversation and the partner's name from the server (u/userinfo, on the backend
 * stand-in); a typed text is shown, stored in the signed-in user's chat database and listed as
 * the conversation's latest message; a registered account's text reaches its partner through the
 * message server (the backend stand-in).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class PrivateChatJobTest extends BackendTestBase {

    private String me;

    @Before
    public void signIn() throws Exception {
        me = account("我");
        SharePreferenceHelp.getInstance(app).setStringValue("userid", me);
        AppSession.getInstance().setUserId(me);
        // the signed-in user's own profile, which the app keeps once it has read it (UserInfoFetchTask)
        UserInfo mine = new UserInfo();
        mine.setUserid(me);
        mine.setNickname("我");
        ApplicationBase.userInfo = mine;
    }

    /**
     * The app opens a chat with the extras of the conversation list ("userid", "friendShowName"):
     * the stored conversation shows, the partner's profile comes from the server (u/userinfo) and
     * names the screen, and the unread messages are marked read in the conversation list.
     */
    @Test
    public void openingAChatShowsTheHistoryThePartnersNameAndClearsTheUnreadCount() throws Exception {
        String partner = account("小红");
        ChatMessage earlier = ChatMessageManager.createChatMessageWithRoom(partner, me, "小红", partner + "1001",
                "在吗", 0, "", 0L, 0, "receive");
        earlier.setServerId("1001");   // a received message carries the server's id
        ChatMessageDao.getInstance(me).insert(earlier);
        RecentMessage recent = CommonUtils.toRecentMessage(earlier, false);
        recent.setNewNum(1);
        RecentMessageDao.getInstance(me).saveRecentMessage(recent);

        Intent intent = new Intent(app, NewChatActivity.class)
                .putExtra("userid", partner).putExtra("friendShowName", "旧名字");
        NewChatActivity chat = start(intent);

        List<ChatMessage> shown = chat.messageAdapter.getMessages();
        assertFalse(shown.isEmpty());
        ChatMessage last = shown.get(shown.size() - 1);
        assertEquals("在吗", last.getBody());
        assertEquals(partner, last.getFromUserid());
        assertEquals(0, RecentMessageDao.getInstance(me).findRecentByUserId(partner).getNewNum());
        TextView title = chat.titleBarAnimation.getTextTitle();
        waitUntil(() -> "小红".equals(title.getText().toString()), "the partner's nickname from u/userinfo as the title");
        assertEquals(partner, NewChatActivity.chatUserId);
    }

    /**
     * Typing a text and tapping send: the message from the signed-in user to the partner is shown
     * at the end of the list, stored in the user's chat database, and becomes the conversation's
     * latest message in the conversation list; the input is emptied.
     */
    @Test
    public void sentTextIsShownStoredAndBecomesTheConversationsLatestMessage() throws Exception {
        String partner = account("小兰");
        NewChatActivity chat = openChat(partner);
        List<ChatMessage> shown = chat.messageAdapter.getMessages();
        int before = shown.size();
        EditText input = chat.findViewById(R.id.et_input_text);
        input.setText("  你好，周末有空吗  ");
        tap(chat.findViewById(R.id.msg_send_btn));
        idle();

        assertEquals(before + 1, shown.size());
        ChatMessage sent = shown.get(before);
        assertEquals("你好，周末有空吗", sent.getBody());
        assertEquals(me, sent.getFromUserid());
        assertEquals(partner, sent.getToUserid());
        assertEquals(0, sent.getCommType());
        assertEquals("", input.getText().toString());

        ChatMessage stored = ChatMessageDao.getInstance(me).getMessageByMsgId(sent.getMsgID());
        assertNotNull("the message is in the chat database", stored);
        assertEquals("你好，周末有空吗", stored.getBody());
        assertEquals(partner, stored.getToUserid());
        assertEquals("send", stored.getMsgSendType());
        RecentMessage latest = RecentMessageDao.getInstance(me).findRecentByUserId(partner);
        assertNotNull("the conversation is listed", latest);
        assertEquals(sent.getMsgID(), latest.getMsgID());
        assertEquals("你好，周末有空吗", latest.getMessage());
    }

    /** Only spaces typed: nothing is shown, stored or listed, and the text stays in the input. */
    @Test
    public void blankTextIsNotSent() throws Exception {
        String partner = account("小青");
        NewChatActivity chat = openChat(partner);
        int before = chat.messageAdapter.getMessages().size();
        String latestBefore = latestMsgId(partner);
        EditText input = chat.findViewById(R.id.et_input_text);
        input.setText("   ");
        tap(chat.findViewById(R.id.msg_send_btn));
        idle();

        assertEquals(before, chat.messageAdapter.getMessages().size());
        assertEquals(latestBefore, latestMsgId(partner));
        assertEquals("   ", input.getText().toString());
    }

    /**
     * Two accounts on the server: the signed-in one, registered with the message server as its
     * login does (DorrerelInterface.loginSip), sends a text to its partner; the server holds it for
     * the partner and the sender hears it delivered. Once the partner signs in and registers, it
     * arrives: stored in the partner's chat database as received from the sender.
     */
    @Test
    public void textIsHeldForThePartnerAndArrivesWhenThePartnerSignsIn() throws Exception {
        String[] mine = signedInAccount(nextMobile("139"), "我", "1");
        String[] theirs = signedInAccount(nextMobile("139"), "小紫", "2");
        me = mine[0];
        ApplicationBase.userInfo.setUserid(me);
        String partner = theirs[0];
        register(mine, "我");
        NewChatActivity chat = openChat(partner);
        EditText input = chat.findViewById(R.id.et_input_text);
        input.setText("晚上一起吃饭吗");
        tap(chat.findViewById(R.id.msg_send_btn));
        idle();
        List<ChatMessage> shown = chat.messageAdapter.getMessages();
        ChatMessage text = shown.get(shown.size() - 1);
        waitUntil(() -> ChatMessageDao.getInstance(me).getMessageByMsgId(text.getMsgID()).getState() == 2,
                "the text delivered to the server");
        chat.finish();

        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        useSession(theirs);
        SharePreferenceHelp.getInstance(app).setStringValue("userid", partner);
        register(theirs, "小紫");
        waitUntil(() -> ChatMessageDao.getInstance(partner).getMessageByMsgId(text.getMsgID()) != null,
                "the text received by the partner");
        ChatMessage gotText = ChatMessageDao.getInstance(partner).getMessageByMsgId(text.getMsgID());
        assertEquals("晚上一起吃饭吗", gotText.getBody());
        assertEquals(me, gotText.getFromUserid());
        assertEquals(partner, gotText.getToUserid());
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /**
     * Pictures from the chat's picture icon (the bottom bar's album): an album closed without a
     * pick sends nothing; each of two picked pictures is uploaded to the object store under the
     * chat's key, registered for the message (message/upload_file, whose mid is the file's
     * address) and held for the partner; once the partner signs in they arrive as picture
     * messages whose body is the address of the uploaded bytes.
     */
    @Test
    public void picturesPickedFromTheChatsPictureIconAreUploadedAndArriveWithTheirAddresses() throws Exception {
        String[] mine = signedInAccount(nextMobile("139"), "我", "1");
        String[] theirs = signedInAccount(nextMobile("139"), "小橙", "2");
        me = mine[0];
        ApplicationBase.userInfo.setUserid(me);
        String partner = theirs[0];
        register(mine, "我");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();   // the start configuration's sts_conf
        ChatMessageSender.getInstance().clearQueues(true);   // as a logout leaves it
        NewChatActivity chat = openChat(partner);
        List<ChatMessage> shown = chat.messageAdapter.getMessages();

        pick(chat, null);   // the album closed without a pick
        assertEquals(0, shown.size());
        pick(chat, picture("sea.jpg", android.graphics.Color.BLUE));
        pick(chat, picture("sun.jpg", android.graphics.Color.YELLOW));
        assertEquals(2, shown.size());
        java.util.Map<String, String> addresses = new java.util.HashMap<>();
        for (ChatMessage image : shown) {
            assertEquals(1, image.getCommType());
            assertEquals(partner, image.getToUserid());
            byte[] picked = java.nio.file.Files.readAllBytes(new java.io.File(image.getLocalFileName()).toPath());
            waitUntil(() -> ChatMessageDao.getInstance(me).getMessageByMsgId(image.getMsgID()).getState() == 2,
                    "the picture uploaded and its message delivered to the server");
            String address = ChatMessageDao.getInstance(me).getMessageByMsgId(image.getMsgID()).getBody();
            String key = address.substring(address.indexOf('/', "https://".length()) + 1);
            org.junit.Assert.assertArrayEquals(picked, backend.objects.get(key));
            addresses.put(image.getMsgID(), address);
        }
        chat.finish();

        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        useSession(theirs);
        SharePreferenceHelp.getInstance(app).setStringValue("userid", partner);
        register(theirs, "小橙");
        for (ChatMessage image : shown) {
            waitUntil(() -> ChatMessageDao.getInstance(partner).getMessageByMsgId(image.getMsgID()) != null,
                    "the picture received by the partner");
            ChatMessage got = ChatMessageDao.getInstance(partner).getMessageByMsgId(image.getMsgID());
            assertEquals(1, got.getCommType());
            assertEquals(addresses.get(image.getMsgID()), got.getBody());
            assertEquals(me, got.getFromUserid());
        }
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /**
     * Videos from the chat's picture icon (the chat album offers pictures and videos): each of two
     * picked videos goes out as a video message (comm type 10) whose video info carries its
     * length and size; the compressor stand-in keeps the original, which is uploaded to the object
     * store and held for the partner, who receives it as a video message with its address (the
     * receiver, PushMessageReceiver through chat.manager.ChatMessageManager.parseMessage, keeps no
     * userExt of a received message).
     * A picture picked the same way still goes out as a picture.
     */
    @Test
    public void videosPickedFromTheChatsPictureIconArriveAsVideoMessages() throws Exception {
        String[] mine = signedInAccount(nextMobile("139"), "我", "1");
        String[] theirs = signedInAccount(nextMobile("139"), "小青", "2");
        me = mine[0];
        ApplicationBase.userInfo.setUserid(me);
        String partner = theirs[0];
        register(mine, "我");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        ChatMessageSender.getInstance().clearQueues(true);
        NewChatActivity chat = openChat(partner);
        List<ChatMessage> shown = chat.messageAdapter.getMessages();

        pick(chat, video("walk.mp4", 12000, 720, 1280), "video/mp4");
        pick(chat, video("rain.mp4", 65000, 1920, 1080), "video/mp4");
        pick(chat, picture("leaf.jpg", android.graphics.Color.GREEN), "image/jpeg");
        assertEquals(3, shown.size());
        assertEquals(1, shown.get(2).getCommType());
        java.util.Map<String, String> addresses = new java.util.HashMap<>();
        for (ChatMessage video : shown.subList(0, 2)) {
            assertEquals(10, video.getCommType());
            assertEquals("0", video.getUserExt().getVideo_info().getIs_burn());
            byte[] picked = java.nio.file.Files.readAllBytes(new java.io.File(video.getLocalFileName()).toPath());
            waitUntil(() -> ChatMessageDao.getInstance(me).getMessageByMsgId(video.getMsgID()).getState() == 2,
                    "the video uploaded and its message delivered to the server");
            String address = ChatMessageDao.getInstance(me).getMessageByMsgId(video.getMsgID()).getBody();
            org.junit.Assert.assertArrayEquals(picked, backend.objects.get(address.substring(address.indexOf('/', "https://".length()) + 1)));
            addresses.put(video.getMsgID(), address);
        }
        assertEquals("12000", shown.get(0).getUserExt().getVideo_info().getVideo_time());
        assertEquals("1280", shown.get(0).getUserExt().getVideo_info().getVideo_height());
        assertEquals("65000", shown.get(1).getUserExt().getVideo_info().getVideo_time());
        assertEquals("1920", shown.get(1).getUserExt().getVideo_info().getVideo_width());
        chat.finish();

        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        useSession(theirs);
        SharePreferenceHelp.getInstance(app).setStringValue("userid", partner);
        register(theirs, "小青");
        for (ChatMessage video : shown.subList(0, 2)) {
            waitUntil(() -> ChatMessageDao.getInstance(partner).getMessageByMsgId(video.getMsgID()) != null,
                    "the video received by the partner");
            ChatMessage got = ChatMessageDao.getInstance(partner).getMessageByMsgId(video.getMsgID());
            assertEquals(10, got.getCommType());
            assertEquals(addresses.get(video.getMsgID()), got.getBody());
        }
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /**
     * A picture whose file is gone by the time it is sent: its upload fails, the message is marked
     * failed (state 4, which offers a resend) and nothing is held for the partner.
     */
    @Test
    public void pictureWhoseFileIsGoneFailsAndNothingReachesThePartner() throws Exception {
        String[] mine = signedInAccount(nextMobile("139"), "我", "1");
        String[] theirs = signedInAccount(nextMobile("139"), "小灰", "2");
        me = mine[0];
        ApplicationBase.userInfo.setUserid(me);
        register(mine, "我");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        ChatMessageSender.getInstance().clearQueues(true);
        NewChatActivity chat = openChat(theirs[0]);
        chat.sendMessage("", 1, new java.io.File(app.getCacheDir(), "deleted.png").getAbsolutePath(), 12L, null, null);
        idle();
        List<ChatMessage> shown = chat.messageAdapter.getMessages();
        ChatMessage image = shown.get(shown.size() - 1);
        waitUntil(() -> ChatMessageDao.getInstance(me).getMessageByMsgId(image.getMsgID()).getState() == 4,
                "the picture marked failed");
        request(theirs, "im/sip_register");
        assertEquals(0, request(theirs, "im/sip_fetch").getJSONArray("data").length());
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /**
     * Voice messages, from the chat the conversation list opens for the secretary (a tap on the
     * secretary's row opens ChatActivity with "8000"): holding 按住说话 records from the microphone (a tone here); let go after a moment, the
     * recording is only refused as too short; let go after two or three seconds, it is shown as a
     * voice message (comm type 2), uploaded with the chat's upload (message/upload, kept on the
     * object store) and sent to the message server with the address of the upload.
     */
    @Test
    public void voiceHeldOnTheRecordButtonIsUploadedAndSent() throws Exception {
        String[] mine = signedInAccount(nextMobile("139"), "我", "1");
        me = mine[0];
        ApplicationBase.userInfo.setUserid(me);
        register(mine, "我");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                // the time of the audio read passes, on the wall and on the device's clock (16 kHz,
                // 16 bits: 32 bytes a millisecond)
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                android.os.SystemClock.sleep(size / 32);
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short value = (short) (8000 * Math.sin(sample++ * 2 * Math.PI * 440 / 16000));
                    audio[i] = (byte) value;
                    audio[i + 1] = (byte) (value >> 8);
                }
                return size;
            }
        });
        ChatActivity chat = null;
        try {
            // the secretary's welcome in the conversation list; a tap on its row opens the chat
            ChatMessage welcome = ChatMessageManager.createChatMessageWithRoom("8000", me, "小秘书", "8000" + System.currentTimeMillis(),
                    "欢迎来到这里", 0, "", 0L, 0, "receive");
            ChatMessageDao.getInstance(me).insert(welcome);
            RecentMessageDao.getInstance(me).saveRecentMessage(CommonUtils.toRecentMessage(welcome, false));
            androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            android.os.Bundle page = new android.os.Bundle();
            page.putString("findTypeName", "msg");
            com.obdario.chat.activity.fragment.RecentMsgFragment list = (com.obdario.chat.activity.fragment.RecentMsgFragment)
                    com.obdario.view.pager.BasePagerFragment.newPagerFragment(host, com.obdario.chat.activity.fragment.RecentMsgFragment.class, page, true);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
            list.setUserVisibleHint(true);
            androidx.recyclerview.widget.RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
            waitUntil(() -> rows.getAdapter().getItemCount() >= 1, "the secretary's conversation");
            idle();
            com.obdario.standin.ShownTexts.tap(rows.getChildAt(0));
            Intent intent = nextStartOf(ChatActivity.class);
            assertEquals("8000", intent.getStringExtra("userid"));
            chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
            android.view.View record = chat.findViewById(R.id.record_btn);
            android.widget.ListAdapter shown = ((android.widget.ListView) chat.findViewById(R.id.msg_lstv)).getAdapter();
            int before = shown.getCount();

            hold(record, 300);
            waitUntil(() -> app.getString(R.string.chat_voice_too_short).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()),
                    "the too-short toast");
            assertEquals(before, shown.getCount());

            hold(record, 2000);
            hold(record, 3000);
            waitUntil(() -> shown.getCount() == before + 2, "the two voice messages");
            long[] lengths = new long[2];
            for (int i = 0; i < 2; i++) {
                ChatMessage voice = (ChatMessage) shown.getItem(before + i);
                assertEquals(2, voice.getCommType());
                assertEquals("8000", voice.getToUserid());
                waitUntil(() -> ChatMessageDao.getInstance(me).getMessageByMsgId(voice.getMsgID()).getState() == 2,
                        "the voice uploaded and its message delivered to the server");
                byte[] recorded = java.nio.file.Files.readAllBytes(new java.io.File(voice.getLocalFileName()).toPath());
                String address = voice.getBody();
                org.junit.Assert.assertArrayEquals(recorded, backend.objects.get(address.substring(address.indexOf('/', "https://".length()) + 1)));
                lengths[i] = recorded.length;
            }
            org.junit.Assert.assertTrue("the longer hold records more", lengths[1] > lengths[0] && lengths[0] > 0);
        } finally {
            org.robolectric.shadows.ShadowAudioRecord.clearSource();
            if (chat != null) {
                chat.finish();
            }
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        }
    }

    /** Presses the view, holds it for that long (real time, as the recorder runs) and lets go. */
    private void hold(android.view.View view, long millis) throws Exception {
        Thread.sleep(600);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        Thread.sleep(millis);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, millis, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** Taps the bottom bar's picture icon and answers the album with the file, or cancels it. */
    private void pick(NewChatActivity chat, java.io.File file) throws InterruptedException {
        pick(chat, file, "image/jpeg");
    }

    /** Taps the picture icon and hands back the file as the album does (null: closed without a pick). */
    private void pick(NewChatActivity chat, java.io.File file, String type) throws InterruptedException {
        tap(chat.findViewById(R.id.iv_image));
        org.robolectric.shadows.ShadowActivity.IntentForResult album =
                org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull("the album opens", album);
        Intent result = file == null ? null
                : new Intent().setDataAndType(android.net.Uri.fromFile(file), type);
        org.robolectric.Shadows.shadowOf(chat).receiveResult(album.intent,
                file == null ? android.app.Activity.RESULT_CANCELED : android.app.Activity.RESULT_OK, result);
        idle();
    }

    /** A video file of the length and size given, as the media's metadata tells them. */
    private java.io.File video(String name, long duration, int width, int height) throws Exception {
        java.io.File file = new java.io.File(app.getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), (name + duration).getBytes("UTF-8"));
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(file.getPath());
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        return file;
    }

    private java.io.File picture(String name, int color) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.File file = new java.io.File(app.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The account's registration with the message server, as its login makes it. */
    private void register(String[] account, String name) throws Exception {
        useSession(account);
        // each account on a device of its own: the receiver binds its chat database to the user
        // signed in when it first handles a message, for the life of the process
        com.obdario.common.receiver.PushMessageReceiver.mPushMessageReceiver = null;
        // the SIP layer, the app's receivers and services, as the start after a login sets them up
        ApplicationBase.initDorrerelSdk();
        ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip(name, account[1], account[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
    }

    // ---- helpers ----

    /** An account made on the server (a profile u/userinfo answers with). */
    private String account(String nickname) throws Exception {
        return backend.addAccount(nextMobile("139"), "secret123", nickname, "2");
    }

    /** The id of the conversation's latest message in the conversation list, null when not listed. */
    private String latestMsgId(String partner) {
        RecentMessage recent = RecentMessageDao.getInstance(me).findRecentByUserId(partner);
        return recent == null ? null : recent.getMsgID();
    }

    private NewChatActivity openChat(String partner) {
        return start(new Intent(app, NewChatActivity.class).putExtra("userid", partner));
    }

    /** The screen as the app shows it: laid out on the phone's screen. */
    private NewChatActivity start(Intent intent) {
        return Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
    }

    /** A user's tap (ClickUtils drops a tap within 500 ms of the last one). */
    private static void tap(android.view.View view) throws InterruptedException {
        Thread.sleep(600);
        // scrolled onto the screen first where it lies in a scrolling part (the chat's bars)
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        com.obdario.standin.ShownTexts.tap(view);
    }
}
