package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

        // the conversation list's extras, made here: the chat is opened from the 消息 tab by a tap below (openFromMessagesTab)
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
        assertEquals("a text goes out as long text, as the chat's rows read it", 7, sent.getCommType());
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
     * store and held for the partner, who receives it as a video message with its address.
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
     * Voice messages, from the chat the main screen's 消息 tab opens for the secretary (a tap on the
     * secretary's row opens ChatActivity with "8000"): holding 按住说话 records from the microphone (a tone here); let go after two
     * seconds, it is shown as a voice message (comm type 2), uploaded with the chat's upload (message/upload, kept on the
     * object store) and sent to the message server with the address of the upload.
     */
    @Test
    public void voiceHeldOnTheRecordButtonIsUploadedAndSent() throws Exception {
        String[] mine = signedInAccount(nextMobile("139"), "我", "1");
        me = mine[0];
        ApplicationBase.userInfo.setUserid(me);
        register(mine, "我");
        speakIntoTheMicrophone();
        ChatActivity chat = null;
        try {
            // the secretary's welcome in the conversation list; a tap on its row opens the chat
            ChatMessage welcome = ChatMessageManager.createChatMessageWithRoom("8000", me, "小秘书", "8000" + System.currentTimeMillis(),
                    "欢迎来到这里", 0, "", 0L, 0, "receive");
            ChatMessageDao.getInstance(me).insert(welcome);
            RecentMessageDao.getInstance(me).saveRecentMessage(CommonUtils.toRecentMessage(welcome, false));
            com.obdario.view.activity.MainTabActivity main = com.obdario.me.view.MeTabJobTest.openMeTab(mine, "我");
            android.view.View tabs = main.findViewById(com.luck.picture.lib.R.id.tabLayout);
            waitUntil(() -> tabs.getHeight() > 0, "the main screen laid out");
            com.obdario.standin.ShownTexts.tapText(tabs, "消息");
            idle();
            android.view.View screen = main.getWindow().getDecorView();
            com.obdario.standin.ShownTexts.slide(screen);
            waitUntil(() -> com.obdario.standin.ShownTexts.withText(screen, "欢迎来到这里") != null, "the secretary's conversation");
            com.obdario.standin.ShownTexts.tapText(screen, "欢迎来到这里");
            Intent intent = waitForStart(ChatActivity.class);
            assertEquals("8000", intent.getStringExtra("userid"));
            chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
            android.view.View record = chat.findViewById(R.id.record_btn);
            android.widget.ListAdapter shown = ((android.widget.ListView) chat.findViewById(R.id.msg_lstv)).getAdapter();
            int before = shown.getCount();

            // (one hold: the generated page puts the button in the recording's indicator, lay_voice, which the release hides)
            hold(record, 2000);
            waitUntil(() -> shown.getCount() == before + 1, "the voice message");
            ChatMessage voice = (ChatMessage) shown.getItem(before);
            assertEquals(2, voice.getCommType());
            assertEquals("8000", voice.getToUserid());
            waitUntil(() -> ChatMessageDao.getInstance(me).getMessageByMsgId(voice.getMsgID()).getState() == 2,
                    "the voice uploaded and its message delivered to the server");
            byte[] recorded = java.nio.file.Files.readAllBytes(new java.io.File(voice.getLocalFileName()).toPath());
            String address = voice.getBody();
            org.junit.Assert.assertArrayEquals(recorded, backend.objects.get(address.substring(address.indexOf('/', "https://".length()) + 1)));
            assertTrue("two seconds recorded", recorded.length > 0 && voice.getFileLength() > 1000);
        } finally {
            org.robolectric.shadows.ShadowAudioRecord.clearSource();
            if (chat != null) {
                chat.finish();
            }
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        }
    }

    /**
     * A picture from the secretary whose file the server no longer has (message/geturl finds none):
     * the chat marks it failed and redraws once, not again on each load the redraw starts.
     */
    @Test
    public void aPictureThatFailsToLoadRedrawsTheChatOnce() throws Exception {
        ChatMessage picture = ChatMessageManager.createChatMessageWithRoom("8000", me, "小秘书", "8000" + System.currentTimeMillis(),
                "chat/gone.jpg", 1, "", 0L, 0, "receiver");
        ChatMessageDao.getInstance(me).insert(picture);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userid", "8000")).setup().get();
        try {
            int[] redraws = {0};
            ((android.widget.ListView) chat.findViewById(R.id.msg_lstv)).getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    redraws[0]++;
                }
            });
            waitUntil(() -> ChatMessageDao.getInstance(me).getMessageByMsgId(picture.getMsgID()).getState() == 4, "the picture marked failed");
            long until = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < until) {
                idle();
                Thread.sleep(50);
            }
            assertEquals("redrawn once", 1, redraws[0]);
        } finally {
            chat.finish();
        }
    }

    /**
     * A hold on the chat's 按住说话 whose gesture the screen takes away (the touch cancelled) ends the
     * recording as a lift does: the button reads 按住说话 again and the voice is sent.
     */
    @Test
    public void voiceHoldCancelledEndsTheRecording() throws Exception {
        String[] mine = signedInAccount(nextMobile("139"), "我", "1");
        String[] theirs = signedInAccount(nextMobile("139"), "小蓝", "2");
        me = mine[0];
        ApplicationBase.userInfo.setUserid(me);
        register(mine, "我");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        speakIntoTheMicrophone();
        try {
            NewChatActivity chat = openChat(theirs[0]);
            TextView record = chat.findViewById(R.id.record_btn);
            int before = chat.messageAdapter.getMessages().size();
            hold(record, 2500, android.view.MotionEvent.ACTION_CANCEL);
            assertEquals("按住说话", record.getText().toString());
            waitUntil(() -> chat.messageAdapter.getMessages().size() == before + 1, "the voice message");
            assertEquals(2, chat.messageAdapter.getMessages().get(before).getCommType());
        } finally {
            org.robolectric.shadows.ShadowAudioRecord.clearSource();
            com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
        }
    }

    /**
     * The private chat as two users have it. 阿明 opens 小雪's profile and taps its 私聊: in the chat he
     * sends two texts (spaces only between them send nothing), an emoji from the emoji panel, a sticker
     * the input offers for 哈哈, a picture from the album, a place from the extras menu's 位置 and a voice held on
     * 按住说话 (let go at once, it is refused as too short), each seen in a row of its own on his screen (the sticker
     * in its square, the voice by its length, the emoji as its picture, the video by its cover). 小雪 signs in: in the main screen's 消息 tab his
     * conversation is listed, and its chat, titled with his whole name, shows each of them; she answers with two texts. 阿明 opens
     * her conversation from his 消息 tab: the two texts arrive while the chat is open and show.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the emoji are sized by the font
    public void messagesSentFromAProfileAreSeenInBothChatsAndTheAnswersArrive() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's pulse (see BackendTestBase)
        framesByTheClock = true;
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        String[] ming = signedInAccount(nextMobile("139"), "阿明", "1");
        String[] xue = signedInAccount(nextMobile("139"), "小雪", "2");
        signIn(ming, "阿明");
        new com.obdario.common.asynctask.AfterTask(null).executeParallel();   // the stickers' keywords
        waitUntil(() -> ApplicationBase.getConfig().getGif_keyword() != null, "the after configuration");
        com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                new Intent().putExtra("userid", xue[0])).setup().get();
        waitUntil(() -> profile.userInfo != null && xue[0].equals(profile.userInfo.getUserid()), "her profile");
        android.view.View privately = profile.findViewById(R.id.chatLayout_userinfoBottom);
        waitUntil(() -> privately.isShown() && privately.getHeight() > 0, "the profile's 私聊");
        tap(privately);
        NewChatActivity chat = shown(waitForStart(NewChatActivity.class));
        EditText input = chat.findViewById(R.id.et_input_text);
        for (String text : new String[]{"周末去爬山吗", "   ", "带上水果"}) {
            int before = chat.messageAdapter.getMessages().size();
            input.setText(text);
            tap(chat.findViewById(R.id.msg_send_btn));
            idle();
            assertEquals("spaces only are not sent", text.trim().isEmpty() ? before : before + 1, chat.messageAdapter.getMessages().size());
            input.setText("");
        }
        tap(chat.findViewById(R.id.iv_tools));
        idle();
        android.view.View[] shownEmoji = new android.view.View[1];
        waitUntil(() -> (shownEmoji[0] = firstEmoji(chat.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container).getView())) != null,
                "the emoji panel");
        android.view.View emoji = shownEmoji[0];
        String smile = ((TextView) emoji).getText().toString();
        tap(emoji);
        tap(chat.findViewById(R.id.msg_send_btn));
        idle();
        tap(chat.findViewById(R.id.iv_tools));   // the panel closes
        input.setText("哈哈");
        androidx.recyclerview.widget.RecyclerView stickers = chat.findViewById(R.id.chat_gif_list);
        waitUntil(() -> stickers.getAdapter().getItemCount() == 2, "the stickers of 哈哈");
        idle();
        tap(stickers.getChildAt(0).findViewById(R.id.item_card_view));
        idle();
        pick(chat, picture("sea.jpg", android.graphics.Color.BLUE));
        pick(chat, picture("sun.jpg", android.graphics.Color.YELLOW));
        pick(chat, video("walk.mp4", 12000, 720, 1280), "video/mp4");
        tap(chat.findViewById(R.id.iv_plus));
        idle();
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(chat.getSupportFragmentManager().findFragmentById(R.id.function_layout).getView(), "位置") != null,
                "the extras menu");
        tap(entry(chat.getSupportFragmentManager().findFragmentById(R.id.function_layout).getView(), "位置"));
        org.robolectric.shadows.ShadowActivity.IntentForResult location = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult();
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2540);   // the device by the lake
        here.setLongitude(120.1430);
        here.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        com.obdario.common.activity.kt.SelectLocationActivity places = Robolectric.buildActivity(
                com.obdario.common.activity.kt.SelectLocationActivity.class, location.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView around = places.findViewById(R.id.recycler_view);
        waitUntil(() -> around.getAdapter() != null && around.getAdapter().getItemCount() > 1, "the places around");
        idle();
        tap(around.getChildAt(1));
        tap(places.findViewById(R.id.tv_right));
        waitUntil(places::isFinishing, "the place chosen");
        org.robolectric.Shadows.shadowOf(chat).receiveResult(location.intent, org.robolectric.Shadows.shadowOf(places).getResultCode(),
                org.robolectric.Shadows.shadowOf(places).getResultIntent());
        idle();
        tap(chat.findViewById(R.id.iv_plus));   // the extras menu closes
        waitUntil(() -> chat.findViewById(R.id.msg_lstv).getHeight() > 200, "the list's room back");
        speakIntoTheMicrophone();
        android.view.View record = chat.findViewById(R.id.record_btn);
        hold(record, 300);   // let go at once: refused as too short
        waitUntil(() -> app.getString(R.string.chat_voice_too_short).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "the too-short toast");
        hold(record, 2500);
        waitUntil(() -> chat.messageAdapter.getMessages().size() == 9, "the voice message");
        List<ChatMessage> sent = chat.messageAdapter.getMessages();
        assertEquals(2, sent.get(8).getCommType());
        for (ChatMessage message : sent) {
            waitUntil(() -> chat.getChatDao().getMessageByMsgId(message.getMsgID()).getState() == 2, "each delivered to the server");
        }
        String place = sent.get(7).getUserExt().getPositionInfo().getName();
        String[] texts = {"周末去爬山吗", "带上水果", smile, sent.get(8).getFileLength() / 1000 + "''"};   // the voice by its length
        assertSeen(chat, texts, place, 3);
        assertEmojiPictured(chat, smile, "chat-emoji-his");
        com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), "chat-his");
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);

        NewChatActivity hers = openFromMessagesTab(xue, "小雪", "阿明", false);
        waitUntil(() -> hers.messageAdapter.getMessages().size() == 9, "his nine messages");
        TextView name = hers.titleBarAnimation.getTextTitle();   // his name, whole, as the chat's title
        waitUntil(() -> "阿明".equals(name.getText().toString()), "his name as the title");
        assertInside(name);
        assertTrue(name.getWidth() + " px for his name", name.getWidth() >= name.getPaint().measureText("阿明") + name.getTotalPaddingLeft() + name.getTotalPaddingRight());
        assertSeen(hers, texts, place, 3);
        assertEmojiPictured(hers, smile, "chat-emoji-hers");
        assertFalse("no 请求失败 on the way to the chats", org.robolectric.shadows.ShadowToast.showedToast("请求失败"));
        ChatMessage voice = hers.messageAdapter.getMessages().get(8);   // his voice, fetched from its address (message/geturl)
        waitUntil(() -> voice.getState() == 5, "his voice downloaded");
        byte[] recorded = backend.objects.get(voice.getBody().substring(voice.getBody().indexOf('/', "https://".length()) + 1));
        org.junit.Assert.assertArrayEquals(recorded, java.nio.file.Files.readAllBytes(new java.io.File(voice.getLocalFileName()).toPath()));
        java.io.ByteArrayOutputStream played = new java.io.ByteArrayOutputStream();   // what her speaker plays
        org.robolectric.shadows.ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.write(audio, 0, audio.length));
        android.view.View avatar = rowAt(hers.findViewById(R.id.msg_lstv), 8).findViewById(R.id.user_image);   // the voice's tap area
        assertInside(avatar);
        tap(avatar);
        waitUntil(() -> played.size() >= recorded.length, "his voice played");
        org.junit.Assert.assertArrayEquals("his recording played whole", recorded, java.util.Arrays.copyOf(played.toByteArray(), recorded.length));
        com.obdario.me.view.MeTabJobTest.drawn(hers.getWindow().getDecorView(), "chat-hers");
        EditText answer = hers.findViewById(R.id.et_input_text);
        for (String text : new String[]{"好呀，几点出发", "我带水果"}) {
            answer.setText(text);
            tap(hers.findViewById(R.id.msg_send_btn));
            idle();
        }
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);

        NewChatActivity his = openFromMessagesTab(ming, "阿明", "小雪", true);
        waitUntil(() -> his.messageAdapter.getMessages().size() == 11, "her two answers, arrived with the chat open");
        assertSeen(his, new String[]{"好呀，几点出发", "我带水果"}, place, 3);
        assertEquals(xue[0], his.messageAdapter.getMessages().get(10).getFromUserid());
        assertEquals("the pair's intimacy counts their eleven messages", "亲密度 <b>11</b>",
                request(ming, "friend/intimacy_symbol", "userid", xue[0]).getJSONObject("data").getJSONObject("detail").getString("count"));
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /**
     * The extras menu of a chat opened from a profile's 私聊 (closed by a second tap on the plus and
     * opened again; the two friends, so 求婚 is its first cell, with the server's picture): its cells stand alike, each
     * title inside the menu; 话匣子 sends a chat box, whose card shows in the chat above the open menu and counts for the pair on
     * the server; 爱情树 shows the pair's love tree grown by it; 守护 shows her guard card, whose button
     * opens guarding her.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the card's texts are sized by the font, as above the open menu they show
    public void extrasMenuSendsAChatBoxAndShowsTheLoveTreeAndTheGuard() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the profile's pulse (see BackendTestBase)
        framesByTheClock = true;
        String[] ming = signedInAccount(nextMobile("139"), "阿明", "1");
        String[] xue = signedInAccount(nextMobile("139"), "小雪", "2");
        request(ming, "friend/addfollow", "userid", xue[0]);   // friends: the menu offers 求婚 first, its icon the server's picture
        request(xue, "friend/addfollow", "userid", ming[0]);
        signIn(ming, "阿明");
        com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                new Intent().putExtra("userid", xue[0])).setup().get();
        waitUntil(() -> profile.userInfo != null && xue[0].equals(profile.userInfo.getUserid()), "her profile");
        android.view.View privately = profile.findViewById(R.id.chatLayout_userinfoBottom);
        waitUntil(() -> privately.isShown() && privately.getHeight() > 0, "the profile's 私聊");
        tap(privately);
        NewChatActivity chat = shown(waitForStart(NewChatActivity.class));
        waitUntil(() -> chat.getUserInfo() != null && chat.getUserInfo().getBottom_marry() != null, "her profile from the server (its 求婚 entry)");
        for (int taps = 0; taps < 3; taps++) {   // opened, closed by mistake, opened again
            tap(chat.findViewById(R.id.iv_plus));
            idle();
        }
        android.view.View menu = chat.getSupportFragmentManager().findFragmentById(R.id.function_layout).getView();
        waitUntil(() -> com.obdario.standin.ShownTexts.withText(menu, "话匣子") != null, "the extras menu");
        com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), "chat-plus-panel");
        assertCellsAlike(menu);
        tap(entry(menu, "话匣子"));
        waitUntil(() -> chat.messageAdapter.getMessages().size() == 1, "the chat box in the chat");
        assertEquals("阿明送你一个聊天宝箱", chat.messageAdapter.getMessages().get(0).getBody());
        android.view.View box = rowAt(chat.findViewById(R.id.msg_lstv), 0);
        assertInside(com.obdario.standin.ShownTexts.withText(box, "阿明送你一个聊天宝箱"));
        assertInside(com.obdario.standin.ShownTexts.withText(box, "等待对方接受"));   // open for her, not yet lapsed
        assertEquals("counted for her on the server", "你们已互动1次",
                request(xue, "friend/intimacy_symbol", "userid", ming[0]).getJSONObject("data").getJSONObject("preview").getString("tips_new"));

        tap(entry(menu, "爱情树"));
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, "the love tree");
        android.view.View tree = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idle();
        assertInside(com.obdario.standin.ShownTexts.withText(tree, "你和小雪的爱情树：初识，你们已互动1次"));
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(tree, "知道了");
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        tap(entry(menu, "守护"));
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.obdario.chat.view.ChatShowGuardianDialog, "her guard card");
        android.view.View guard = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idle();
        android.view.View button = com.obdario.standin.ShownTexts.withText(guard, "守护TA");
        assertInside(button);
        assertTrue(com.obdario.standin.ShownTexts.texts(guard).toString(), com.obdario.standin.ShownTexts.texts(guard).stream().anyMatch(t -> t.startsWith("TA还没有守护天使")));
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(guard, "守护TA");
        Intent guarding = waitForStart(com.obdario.common.activity.ShowGuardDialogActivity.class);
        assertEquals("guarding her", xue[0], ((UserInfo) guarding.getSerializableExtra("userinfo")).getUserid());
    }

    /** The extras menu's cells 求婚 (the one with a remote icon), 守护, 位置, 游戏, 赠送好物: alike in height, each title inside the menu. */
    private static void assertCellsAlike(android.view.View menu) {
        android.graphics.Rect panel = new android.graphics.Rect();
        assertTrue(menu.getGlobalVisibleRect(panel));
        java.util.Set<Integer> heights = new java.util.TreeSet<>();
        for (String title : new String[]{"求婚", "守护", "位置", "游戏", "赠送好物"}) {
            assertNotNull(title + " among " + com.obdario.standin.ShownTexts.texts(menu), com.obdario.standin.ShownTexts.withText(menu, title));
            android.view.View cell = entry(menu, title);
            assertNotNull(title, cell);
            android.view.View words = com.obdario.standin.ShownTexts.withText(cell, title);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(title + " inside the menu " + panel, words.getGlobalVisibleRect(seen) && seen.height() == words.getHeight() && panel.contains(seen));
            heights.add(cell.getHeight());
        }
        assertEquals("the cells stand alike: " + heights, 1, heights.size());
    }

    /**
     * The job "a gift from the chat": 小雪 greets 阿明 (from her phone); in her chat, opened from his 消息 tab, his gift
     * icon opens the gift panel for her (GiftPanelManager's new_chat scene) with his coins; a rose and a castle sent
     * from it are paid on the server (1000, 990, 980 with the rose's combo, 460), the panel's balance reads 460, and each
     * is a gift row in his chat once the panel is closed by a tap above it. The harmless mistake: a second castle, beyond
     * the coins left, offers recharging (its dialog read; its 去充值 opens the recharge page) and sends nothing. Her chat, from her 消息 tab, shows the gifts.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the panel's and the chat's pictures
    public void giftsSentFromTheChatsGiftIconAreSeenInBothChats() throws Exception {
        String[] ming = signedInAccount(nextMobile("139"), "阿明", "1");
        String[] xue = signedInAccount(nextMobile("139"), "小雪", "2");
        ChatMessage hello = ChatMessageManager.createChatMessageWithRoom(xue[0], ming[0], "小雪", xue[0] + System.nanoTime(), "在吗", 0, "", 0L, 0, "send");
        request(xue, "im/sip_register");
        request(xue, "im/sip_send", "to", ming[0], "type", "Text", "body", java.util.Base64.getEncoder().encodeToString(
                ChatMessageManager.buildClientMsgJson(hello, "Text", "1").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        NewChatActivity chat = openFromMessagesTab(ming, "阿明", "小雪", false);
        String coins = "1000";
        for (String[] gift : new String[][]{{"玫瑰", "990"}, {"城堡", "460"}, {"城堡", "460"}}) {
            tap(chat.findViewById(R.id.iv_gift));   // the panel from the chat's gift icon, his coins on it
            com.obdario.gift.view.fragment.GiftCommonFragment[] shown = new com.obdario.gift.view.fragment.GiftCommonFragment[1];
            waitUntil(() -> (shown[0] = (com.obdario.gift.view.fragment.GiftCommonFragment) chat.getSupportFragmentManager().findFragmentByTag("GiftPanelManager")) != null
                    && shown[0].getView() != null && com.obdario.audioroom.manager.RoomGiftJobTest.giftItem(shown[0], gift[0]) != null, "the gift panel's gifts");
            com.obdario.gift.view.fragment.GiftCommonFragment panel = shown[0];
            TextView balance = panel.getView().findViewById(R.id.tv_balance);
            String before = coins;
            waitUntil(() -> before.contentEquals(balance.getText()), "his coins on the panel");
            assertInside(balance);
            org.robolectric.shadows.ShadowDialog.reset();
            org.robolectric.Shadows.shadowOf(app).clearStartedServices();
            tap(com.obdario.audioroom.manager.RoomGiftJobTest.giftItem(panel, gift[0]));
            android.view.View send = com.obdario.standin.ShownTexts.withText(panel.getView(), "赠送");   // the panel's one send seen: btnSend2, in its foot
            assertEquals(R.id.btnSend2, send.getId());
            assertInside(send);
            assertFalse(panel.getView().findViewById(R.id.btn_live_send_gift).isShown());
            com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), "chat-gift-send");
            tap(send);
            Intent sent = giftServiceRun();
            waitUntil(() -> com.obdario.audioroom.manager.RoomGiftJobTest.coinsOf(ming) == Integer.parseInt(gift[1]), "the " + gift[0] + " paid for");
            if (gift[1].equals(coins)) {   // the second castle: recharging offered, nothing sent
                assertEquals(null, sent);
                waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the recharge dialog");
                android.view.View asked = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
                idle();
                for (String words : new String[]{"您的金币余额不足，充值有惊喜。", "去充值"}) {
                    assertInside(com.obdario.standin.ShownTexts.withText(asked, words));
                }
                com.obdario.me.view.MeTabJobTest.drawn(asked, "chat-gift-recharge");
                org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
                tap(com.obdario.standin.ShownTexts.withText(asked, "去充值"));   // the popup's 去充值: the recharge page
                waitForStart(com.obdario.more.view.RechargeCoinsActivityNew.class);
                assertEquals("the coins kept on the panel", coins, balance.getText().toString());
            } else {
                waitUntil(() -> gift[1].contentEquals(balance.getText()), "the coins left on the panel");
                com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), "chat-gift-panel");
                if (gift[0].equals("玫瑰")) {
                    gift[1] = comboSendsAgain(panel, ming);
                }
            }
            coins = gift[1];
            tap(panel.getView().findViewById(R.id.gift_common_fragment_handle_exit_action));   // a tap above the panel closes it
            waitUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("GiftPanelManager") == null, "the panel closed");
        }
        assertEquals(3, request(xue, "u/userinfo").getInt("received_gifts"));
        waitUntil(() -> chat.messageAdapter.getMessages().stream().filter(m -> m.getCommType() == 6).count() == 3, "the three gifts in his chat");
        assertEquals(List.of(true, true, true), giftsOf(chat));
        com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), "chat-gifts-sent");
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);

        NewChatActivity hers = openFromMessagesTab(xue, "小雪", "阿明", false);
        waitUntil(() -> hers.messageAdapter.getMessages().stream().filter(m -> m.getCommType() == 6).count() == 3, "the three gifts in her chat");
        assertEquals(List.of(true, true, true), giftsOf(hers));
        com.obdario.me.view.MeTabJobTest.drawn(hers.getWindow().getDecorView(), "chat-gifts-received");
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /**
     * After the rose's send its combo takes 赠送's place in the panel's foot, its count running down; a touch on it sends
     * another rose (paid: 980) and restarts the count; when the count ends 赠送 is back. The coins left.
     */
    private String comboSendsAgain(com.obdario.gift.view.fragment.GiftCommonFragment panel, String[] ming) throws Exception {
        android.view.View combo = panel.getView().findViewById(R.id.gift_common_view2);
        TextView count = panel.getView().findViewById(R.id.tv_balance_view2);
        assertInside(combo);
        assertInside(count);
        assertFalse(panel.getView().findViewById(R.id.btnSend2).isShown());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        int left = Integer.parseInt(count.getText().toString());
        com.obdario.standin.ShownTexts.press(combo, 50);
        assertNotNull("a rose sent again", giftServiceRun());
        waitUntil(() -> com.obdario.audioroom.manager.RoomGiftJobTest.coinsOf(ming) == 980, "the second rose paid for");
        assertTrue(count.getText() + " after " + left, Integer.parseInt(count.getText().toString()) > left);
        com.obdario.me.view.MeTabJobTest.drawn(combo.getRootView(), "chat-gift-combo");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Integer.parseInt(count.getText().toString()) * 100L + 500));
        android.view.View send = com.obdario.standin.ShownTexts.withText(panel.getView(), "赠送");
        assertEquals(R.id.btnSend2, send.getId());
        assertInside(send);
        assertFalse(combo.isShown());
        com.obdario.me.view.MeTabJobTest.drawn(combo.getRootView(), "chat-gift-combo-ended");
        return "980";
    }

    /** The gift service that the panel's send started, run as the system runs it; null when none was started. */
    private Intent giftServiceRun() throws Exception {
        Intent sent = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        if (sent != null) {
            com.obdario.chat.asynctask.SendGiftIntentService service = Robolectric.buildService(com.obdario.chat.asynctask.SendGiftIntentService.class, sent).create().startCommand(0, 1).get();
            waitUntil(() -> org.robolectric.Shadows.shadowOf(service).isStoppedBySelf(), "the gift to be sent");
        }
        return sent;
    }

    /** For the chat's gift rows, the roses' then the castle's: whether each row is shown with a size inside the window (the gift's own words are the chat rows' part). */
    private List<Boolean> giftsOf(NewChatActivity chat) {
        android.widget.ListView list = chat.findViewById(R.id.msg_lstv);
        List<Boolean> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            ChatMessage message = (ChatMessage) list.getItemAtPosition(i);
            if (message.getCommType() == 6) {
                assertTrue(message.getBody(), message.getBody().contains(shown.size() < 2 ? "玫瑰" : "城堡"));
                shown.add(inside(rowAt(list, i)));
            }
        }
        return shown;
    }

    /** The chat that the intent opens, once it is laid out on the screen. */
    private NewChatActivity shown(Intent intent) throws Exception {
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        waitUntil(() -> chat.findViewById(R.id.msg_send_btn).getHeight() > 0, "the chat laid out");
        return chat;
    }

    /** The account signed in on this device (its session, its registration with the message server). */
    private void signIn(String[] account, String name) throws Exception {
        me = account[0];
        UserInfo mine = new UserInfo();
        mine.setUserid(me);
        mine.setNickname(name);
        ApplicationBase.userInfo = mine;
        register(account, name);
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();   // the start configuration's sts_conf
        ChatMessageSender.getInstance().clearQueues(true);
    }

    /**
     * The main screen opened on its 消息 tab for the account; the conversation with the partner
     * tapped in its list: the chat it opens. The account registers with the message server before
     * (what is held for it is stored and listed) or, with arriveOpen, after (it arrives in the open chat).
     */
    private NewChatActivity openFromMessagesTab(String[] account, String name, String partner, boolean arriveOpen) throws Exception {
        if (!arriveOpen) {
            signIn(account, name);
        }
        com.obdario.view.activity.MainTabActivity main = com.obdario.me.view.MeTabJobTest.openMeTab(account, name);
        me = account[0];
        SharePreferenceHelp.getInstance(app).setStringValue("userid", me);
        android.view.View tabs = main.findViewById(com.luck.picture.lib.R.id.tabLayout);
        waitUntil(() -> tabs.getHeight() > 0, "the main screen laid out");
        com.obdario.standin.ShownTexts.tapText(tabs, "消息");
        idle();
        com.obdario.standin.ShownTexts.slide(main.getWindow().getDecorView());
        android.view.View[] row = new android.view.View[1];
        waitUntil(() -> (row[0] = com.obdario.standin.ShownTexts.withText(main.getWindow().getDecorView(), partner)) != null, "the conversation listed");
        assertInside(row[0]);
        com.obdario.standin.ShownTexts.tapText(main.getWindow().getDecorView(), partner);
        NewChatActivity chat = shown(waitForStart(NewChatActivity.class));
        if (arriveOpen) {
            signIn(account, name);
        }
        return chat;
    }

    /**
     * Each text is seen in a row of the chat's list, a picture in the picture row and the place in its
     * row: shown, with a size, inside the window.
     */
    private void assertSeen(NewChatActivity chat, String[] texts, String place, int pictures) throws Exception {
        android.widget.ListView list = chat.findViewById(R.id.msg_lstv);
        waitUntil(() -> {
            int loaded = 0;
            for (int i = 0; i < list.getCount(); i++) {
                if (((ChatMessage) list.getItemAtPosition(i)).getCommType() == 1) {
                    loaded += picture(rowAt(list, i)) != null ? 1 : 0;
                }
            }
            return loaded == pictures;
        }, "the pictures loaded");
        for (int i = 0; i < list.getCount(); i++) {
            int video = i;   // a video's row: its cover (its first frame) drawn inside the window
            if (((ChatMessage) list.getItemAtPosition(i)).getCommType() == 10) {
                waitUntil(() -> coverShown(rowAt(list, video).findViewById(R.id.img_cover)), "the video's cover in its row");
            }
        }
        List<String> seen = new java.util.ArrayList<>();
        List<String> words = new java.util.ArrayList<>();   // each row's own words: its text, its place, its voice's length
        for (int i = 0; i < list.getCount(); i++) {
            ChatMessage message = (ChatMessage) list.getItemAtPosition(i);
            boolean placed = message.getUserExt() != null && message.getUserExt().getPositionInfo() != null;
            words.add(placed ? message.getUserExt().getPositionInfo().getName() : message.getCommType() == 7 ? message.getBody()
                    : message.getCommType() == 2 ? message.getFileLength() / 1000 + "''" : null);
        }
        int pictured = 0;
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = rowAt(list, i);
            ChatMessage message = (ChatMessage) list.getItemAtPosition(i);
            if (message.getCommType() == 1) {
                android.view.View picture = picture(row);
                pictured += picture != null ? 1 : 0;
                if (picture != null && message.getUserExt() != null && message.getUserExt().getImage_type() == 1) {
                    assertTrue("the sticker in its square: " + picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() >= 100 && picture.getHeight() >= 100);
                } else if (picture != null) {   // a 64x48 picture: drawn whole, in the sticker's square at most 165dp (processImageBitmap)
                    android.graphics.Bitmap drawn = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) picture).getDrawable()).getBitmap();
                    assertTrue("the picture at its size: " + drawn.getWidth() + "x" + drawn.getHeight() + " in " + picture.getWidth() + "x" + picture.getHeight(),
                            drawn.getWidth() >= 64 && drawn.getHeight() >= 48 && picture.getWidth() >= 100 && picture.getWidth() <= 165 * app.getResources().getDisplayMetrics().density);
                }
            }
            for (String text : com.obdario.standin.ShownTexts.texts(row)) {
                android.view.View view = com.obdario.standin.ShownTexts.withText(row, text);
                if (view != null && inside(view)) {
                    seen.add(text);
                    assertTrue("row " + i + " (kind " + message.getCommType() + ") shows another message's " + text,
                            text.equals(words.get(i)) || words.indexOf(text) < 0);
                }
            }
        }
        List<String> kinds = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            ChatMessage m = (ChatMessage) list.getItemAtPosition(i);
            kinds.add(m.getCommType() + ":" + list.getAdapter().getItemViewType(i) + ":" + m.getBody());
        }
        for (String text : texts) {
            assertTrue(text + " among " + seen + " of " + kinds, seen.stream().anyMatch(t -> t.contains(text)));
        }
        assertTrue(place + " among " + seen, seen.stream().anyMatch(t -> t.contains(place)));
        assertEquals("the picture and the sticker seen in their rows", pictures, pictured);
    }

    /** Each row's text that holds the emoji draws it as its picture (an image span over its code), inside the window. */
    private void assertEmojiPictured(NewChatActivity chat, String emoji, String picture) throws Exception {
        android.widget.ListView list = chat.findViewById(R.id.msg_lstv);
        int seen = 0;
        int pictured = 0;
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = rowAt(list, i);
            for (String text : com.obdario.standin.ShownTexts.texts(row)) {
                android.view.View view = com.obdario.standin.ShownTexts.withText(row, text);
                if (text.contains(emoji) && inside(view)) {
                    CharSequence drawn = ((TextView) view).getText();
                    seen++;
                    pictured += drawn instanceof android.text.Spanned && ((android.text.Spanned) drawn).getSpans(0, drawn.length(),
                            android.text.style.ReplacementSpan.class).length > 0 ? 1 : 0;
                    com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), picture);
                }
            }
        }
        assertTrue(pictured + " of " + seen + " emoji rows drawn as the emoji's picture", seen > 0 && pictured == seen);
    }

    /** The video's cover drawn as a user sees it: its first frame (COVER) in its middle, inside the window. */
    private static boolean coverShown(android.view.View cover) {
        if (cover == null || !inside(cover)) {
            return false;
        }
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        cover.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2) == COVER;
    }

    /** The first frame of the videos picked. */
    private static final int COVER = android.graphics.Color.MAGENTA;

    /** The list's row at that position, the list scrolled to it and laid out (frames run by the clock). */
    private android.view.View rowAt(android.widget.ListView list, int position) {
        list.setSelection(position);
        for (int frame = 0; frame < 3; frame++) {
            idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The picture that the row shows, with a size, inside the window; null when none. */
    private static android.view.View picture(android.view.View view) {
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && inside(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = picture(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean inside(android.view.View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown)
                && shown.height() == view.getHeight();
    }

    private static void assertInside(android.view.View view) {
        assertTrue(view + " inside the window", inside(view));
    }

    /** The emoji panel's first tappable emoji shown. */
    private static android.view.View firstEmoji(android.view.View view) {
        if (view.getId() == R.id.tv_emoji && view.hasOnClickListeners() && inside(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = firstEmoji(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The extras menu's entry of that label (its grid cell). */
    private static android.view.View entry(android.view.View menu, String label) {
        android.view.View text = com.obdario.standin.ShownTexts.withText(menu, label);
        while (!(text.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            text = (android.view.View) text.getParent();
        }
        return text;
    }

    /**
     * A finger put on the middle of the shown view (through its window, as ShownTexts.press), held for that long in real
     * time, as the recorder runs, and lifted.
     */
    private void hold(android.view.View view, long millis) throws Exception {
        hold(view, millis, android.view.MotionEvent.ACTION_UP);
    }

    /** As hold, the gesture ending with that action (a cancel: the screen took the finger's gesture away). */
    private void hold(android.view.View view, long millis, int end) throws Exception {
        Thread.sleep(600);
        android.graphics.Rect shown = new android.graphics.Rect();
        // (as ShownTexts.press: shown, sized and on the screen; the secretary's chat scrolls to its button)
        assertTrue(view + " pressed", com.obdario.standin.ShownTexts.scrolledTo(view).isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown));
        long down = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        idle();
        Thread.sleep(millis);
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + millis, end, shown.exactCenterX(), shown.exactCenterY(), 0));
        idle();
    }

    /** The microphone hears a tone (16 kHz, 16 bits), its reads taking their time on the wall and on the device's clock. */
    private static void speakIntoTheMicrophone() {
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
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(width / 20, height / 20, android.graphics.Bitmap.Config.ARGB_8888);
        frame.eraseColor(COVER);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(source, 1, frame);   // its first frame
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

    /**
     * A text from 小紫 while no chat is open shows the message notification (100002); a read receipt from her that
     * arrives after it (of a message of mine) leaves that notification showing, her text still unread.
     */
    @Test
    public void aReadReceiptLeavesTheMessageNotificationShowing() throws Exception {
        String partner = account("小紫");
        com.obdario.common.receiver.PushMessageReceiver.mPushMessageReceiver = null;   // bound to the signed-in user
        ApplicationBase.initDorrerelSdk();   // the SIP layer that hands the messages over, as the start after a login sets it up
        com.obdario.common.receiver.PushMessageReceiver receiver = com.obdario.common.receiver.PushMessageReceiver.getInstance();
        ChatMessage hello = ChatMessageManager.createChatMessageWithRoom(partner, me, "小紫", partner + System.nanoTime(), "在吗", 0, "", 0L, 0, "send");
        receiver.onReceive(app, sipMessage(partner, ChatMessageManager.buildClientMsgJson(hello, "Text", "1")));
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertNotNull("her text's notification", org.robolectric.Shadows.shadowOf(notifications).getNotification(100002));
        receiver.onReceive(app, sipMessage(partner, "{\"cmd\":\"ReadMsg\",\"ReadID\":\"" + me + "1\"}"));
        assertNotNull("still shown after her read receipt", org.robolectric.Shadows.shadowOf(notifications).getNotification(100002));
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

    /** A message of the message server as the SIP layer hands it to the app's receiver (its body Base64). */
    private Intent sipMessage(String from, String json) throws Exception {
        return new Intent("com.obdario.sip.message.action").putExtra("from", from).putExtra("to", me)
                .putExtra("time", String.valueOf(System.currentTimeMillis() / 1000))
                .putExtra("sipMessage", java.util.Base64.getEncoder().encodeToString(json.getBytes("UTF-8")));
    }

    /** An account made on the server (a profile u/userinfo answers with). */
    private String account(String nickname) throws Exception {
        return backend.addAccount(nextMobile("139"), "secret123", nickname, "2");
    }

    /** The id of the conversation's latest message in the conversation list, null when not listed. */
    private String latestMsgId(String partner) {
        RecentMessage recent = RecentMessageDao.getInstance(me).findRecentByUserId(partner);
        return recent == null ? null : recent.getMsgID();
    }

    /** Opened by hand: the same sending is run from a profile's 私聊 and the 消息 tab below (messagesSentFromAProfile…). */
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
