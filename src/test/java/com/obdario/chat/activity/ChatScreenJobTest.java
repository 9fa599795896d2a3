package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.model.binder.ChatSettingItemBinder.ChatSettingItem;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The private chat screen's buttons (NewChatActivity, opened from the partner's profile by its 私聊):
 * the title bar's "more" opens the partner's chat settings, whose pin reaches the conversation list
 * and the server (user_message_top) and whose "clear" empties the chat here and on the server
 * (del_history_message); the quick-reply button opens the quick replies the server keeps
 * (get_quick_message, quick_message_action), one of which goes into the chat when tapped; the
 * extras button opens the single-chat extras menu (FunctionPanelFragment).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class ChatScreenJobTest extends BackendTestBase {

    private String[] me;
    private static long serverIds = System.currentTimeMillis();

    @Before
    public void signIn() throws Exception {
        me = signedInAccount("我");
        useSession(me);
        UserInfo mine = new UserInfo();
        mine.setUserid(me[0]);
        mine.setNickname("我");
        ApplicationBase.userInfo = mine;
    }

    /** The configuration after sign-in that a test's main screen loaded (ApplicationBase keeps it): the next test's user reads its own. */
    @org.junit.After
    public void forgetTheConfiguration() {
        ApplicationBase.setAfterBean(null);
    }

    /**
     * Settings from the chat: pinning the chat with 小红 pins it in the conversation list and on the
     * server; clearing it (confirmed in the dialog) empties the chat here and on the server.
     */
    @Test
    public void chatSettingsPinAndClearTheConversation() throws Exception {
        String[] partner = signedInAccount("小红");
        request(partner, "message/chatterbox_send", "userid_to", me[0]);   // a conversation on the server
        receive(partner[0], "小红", "在吗");
        NewChatActivity chat = openChat(partner[0]);
        assertEquals(1, chat.messageAdapter.getMessages().size());

        tap(chat.titleBarAnimation.getImageRightMore());
        Intent settings = nextStartOf(ChatSettingActivity.class);
        assertNotNull("the settings open", settings);
        ChatSettingActivity.IntentBean bean = (ChatSettingActivity.IntentBean) settings.getSerializableExtra("KEY_CHATSETTING");
        assertEquals(partner[0], bean.getUserid());
        ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, settings).setup().get();

        CompoundButton pin = (CompoundButton) rowView(screen, "置顶聊天", CompoundButton.class);
        tap(pin);
        waitUntil(() -> {
            try {
                return "1".equals(conversation(partner[0]).optString("flag_top"));
            } catch (Exception e) {
                return false;
            }
        }, "the pin on the server");
        assertEquals(1, RecentMessageDao.getInstance(me[0]).getRecentMessageByUserId(partner[0]).getFlag_top());

        tap(rowView(screen, "清空聊天记录", View.class));
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.control_customize_dialog_button_ok));
        idle();
        assertTrue("the chat is empty", chat.messageAdapter.getMessages().isEmpty());
        assertTrue(ChatMessageDao.getInstance(me[0]).getOlderMessages(partner[0], "", 20).isEmpty());
        waitUntil(() -> {
            try {
                return conversation(partner[0]) == null;
            } catch (Exception e) {
                return false;
            }
        }, "the conversation cleared on the server");
    }

    /**
     * The chat's background from its settings ("设置当前聊天背景"): the server's backgrounds are
     * listed; a tapped one is downloaded from the object store, and tapped again becomes this
     * chat's background, kept by the server for the pair; a second one replaces it; the default
     * (no download) clears it.
     */
    @Test
    public void aBackgroundChosenInTheSettingsIsTheChatsBackground() throws Exception {
        new com.obdario.common.asynctask.AfterTask(null).executeParallel();   // the configuration after sign-in
        waitUntil(() -> "1".equals(ApplicationBase.getAfterBean().getMsg_back_image_enable()), "the after configuration");
        String[] partner = signedInAccount("小棕");
        NewChatActivity chat = openChat(partner[0]);
        for (String[] choice : new String[][]{{"1", "sea.png"}, {"2", "forest.png"}, {"0", ""}}) {
            tap(chat.titleBarAnimation.getImageRightMore());
            ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, nextStartOf(ChatSettingActivity.class)).setup().get();
            tap(rowView(settings, "设置当前聊天背景", View.class));
            Intent pageIntent = nextStartOf(ChatSettingBackgroundActivity.class);
            assertEquals(partner[0], pageIntent.getStringExtra("KEY_USERID"));
            ChatSettingBackgroundActivity page = Robolectric.buildActivity(ChatSettingBackgroundActivity.class, pageIntent).setup().get();
            RecyclerView list = page.findViewById(R.id.rv_listview);
            BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
            waitUntil(() -> adapter.getData().size() == 3, "the server's backgrounds");
            int position = Integer.parseInt(choice[0]);
            com.obdario.chat.data.bean.ChatBgImageResult.ChatBgImageBean bean =
                    (com.obdario.chat.data.bean.ChatBgImageResult.ChatBgImageBean) adapter.getData().get(position);
            tap(row(list, position));
            if (!"0".equals(choice[0])) {
                waitUntil(bean::isDown, "the background downloaded");
                tap(row(list, position));
            }
            waitUntil(page::isFinishing, "the background chosen");
            waitUntil(() -> {
                try {
                    return choice[0].equals(request(me, "u/userinfo").optString("chat_bg_" + partner[0]));
                } catch (Exception e) {
                    return false;
                }
            }, "the background kept by the server");
            com.rensavio.android.data.entity.UserCacheExtEntity cached = com.rensavio.android.data.db.dao.AppCacheDao.getInstance().getUserCacheExt(partner[0]);
            assertEquals(choice[0], cached.getChatBgImageId());
            assertTrue(cached.getChatBgImagePath(), cached.getChatBgImagePath().endsWith(choice[1]));
            settings.finish();
        }
    }

    /**
     * The chat's bars under fingers (the chat from 小红's profile, whom I follow): the bottom bar is the private chat's
     * (its call, vote and truth icons shown, the group's red bag and airdrop gone); a finger on the title bar's ⋯ opens
     * 聊天设置, whose follow row reads 取消关注 for her; one on its heart opens the pair's intimacy page. The harmless
     * mistake: a finger on the title's name, which leaves the chat open.
     */
    @Test
    public void fingersOnTheChatsTitleBarOpenTheSettingsAndTheIntimacyPage() throws Exception {
        String[] partner = signedInAccount("小红");
        assertEquals(0, request(me, "friend/addfollow", "userid", partner[0]).getInt("errno"));
        NewChatActivity chat = openChat(partner[0]);
        TextView title = chat.titleBarAnimation.getTextTitle();
        waitUntil(() -> "小红".equals(title.getText().toString()), "her name as the title");
        idle();
        for (int icon : new int[]{R.id.iv_call, R.id.iv_vote, R.id.iv_truth}) {
            assertTrue(chat.getResources().getResourceEntryName(icon) + " shown", chat.findViewById(icon).isShown() && chat.findViewById(icon).getWidth() > 0);
        }
        for (int group : new int[]{R.id.ll_red_bag_container, R.id.ll_airdrop_container}) {
            assertFalse(chat.getResources().getResourceEntryName(group) + " gone", chat.findViewById(group).isShown());
        }
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(title, 50);
        assertFalse("the chat stays open", chat.isFinishing());

        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(chat.titleBarAnimation.getImageRightMore(), 50);
        assertFalse(chat.isFinishing());
        ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, waitForStart(ChatSettingActivity.class)).setup().get();
        assertEquals(partner[0], ((ChatSettingActivity.IntentBean) screen.getIntent().getSerializableExtra("KEY_CHATSETTING")).getUserid());
        idle();
        View follow = com.obdario.standin.ShownTexts.withText(screen.getWindow().getDecorView(), "取消关注");
        assertNotNull("取消关注 for her " + com.obdario.standin.ShownTexts.texts(screen.getWindow().getDecorView()), follow);
        com.obdario.standin.ShownTexts.scrolledTo(follow);
        assertTrue("inside the window", follow.getGlobalVisibleRect(new android.graphics.Rect()) && follow.getHeight() > 0);
        screen.finish();

        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(chat.titleBarAnimation.getLayoutHeart(), 50);
        assertFalse(chat.isFinishing());
        Intent heart = waitForStart(IntimacyChatIdentificationActivity.class);
        assertEquals(partner[0], heart.getStringExtra("userid"));
    }

    /**
     * 聊天设置's follow row under a finger (the chat from her profile, its ⋯): for 小红, who follows me, and for 小兰, who does
     * not, 关注 follows her (friend/addfollow, whose isfollowed the row takes) and the row reads 取消关注, which unfollows her
     * (friend/delfollow) and reads 关注 again; the stand-in's follow list holds her between. The harmless mistake: a
     * finger on the page's title first, which leaves the row as it was.
     */
    @Test
    public void theChatSettingsFollowRowFollowsAndUnfollowsHer() throws Exception {
        String[] red = signedInAccount("小红");
        String[] blue = signedInAccount("小兰");
        assertEquals(0, request(red, "friend/addfollow", "userid", me[0]).getInt("errno"));
        for (String[] partner : List.of(red, blue)) {
            String name = partner == red ? "小红" : "小兰";
            NewChatActivity chat = openChat(partner[0]);
            waitUntil(() -> name.equals(chat.titleBarAnimation.getTextTitle().getText().toString()), "her name as the title");
            idle();
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(chat.titleBarAnimation.getImageRightMore(), 50);
            ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, waitForStart(ChatSettingActivity.class)).setup().get();
            idle();
            if (partner == red) {   // the mistake: the page's title
                View title = com.obdario.standin.ShownTexts.withText(screen.getWindow().getDecorView(), "聊天设置");
                assertNotNull("the title among " + com.obdario.standin.ShownTexts.texts(screen.getWindow().getDecorView()), title);
                Thread.sleep(600);
                com.obdario.standin.ShownTexts.press(title, 50);
                assertFalse(screen.isFinishing());
            }
            for (String[] step : new String[][]{{"关注", "取消关注", "关注成功"}, {"取消关注", "关注", null}}) {
                View button = com.obdario.standin.ShownTexts.scrolledTo(settingsText(screen, step[0]));
                Thread.sleep(600);
                org.robolectric.shadows.ShadowToast.reset();
                com.obdario.standin.ShownTexts.press(button, 50);
                if (step[2] != null) {
                    waitForToast(step[2]);
                }
                waitUntil(() -> com.obdario.standin.ShownTexts.withText(screen.getWindow().getDecorView(), step[1]) != null, "the row reading " + step[1]);
                View read = com.obdario.standin.ShownTexts.scrolledTo(com.obdario.standin.ShownTexts.withText(screen.getWindow().getDecorView(), step[1]));
                android.graphics.Rect seen = new android.graphics.Rect();
                assertTrue(step[1] + " inside the window", read.getGlobalVisibleRect(seen) && seen.height() == read.getHeight() && seen.height() > 0);
                boolean following = "取消关注".equals(step[1]);
                if (following) {
                    com.obdario.me.view.MeTabJobTest.drawn(screen.getWindow().getDecorView(), "chat-settings-followed-" + partner[0]);
                }
                JSONArray followed = request(me, "friend/followlist").getJSONArray("data");
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < followed.length(); i++) {
                    ids.add(followed.getJSONObject(i).getString("userid"));
                }
                assertEquals(ids.toString(), following, ids.contains(partner[0]));
            }
            screen.finish();
            chat.finish();
        }
    }

    /**
     * The chat title bar's heart opens the pair's intimacy page (IntimacyChatIdentificationActivity
     * with the partner's id): with 小桃, who sent two chat boxes, it counts 2 and has reached the
     * first symbol; with 小杏, never written to, 0 and the hint to greet.
     */
    @Test
    public void theTitleBarsHeartShowsThePairsIntimacy() throws Exception {
        String[] peach = signedInAccount("小桃");
        String[] apricot = signedInAccount("小杏");
        request(peach, "message/chatterbox_send", "userid_to", me[0]);
        request(peach, "message/chatterbox_send", "userid_to", me[0]);
        for (Object[] pair : new Object[][]{{peach, "小桃", "亲密度 2", 1}, {apricot, "小杏", "亲密度 0", 0}}) {
            String partner = ((String[]) pair[0])[0];
            NewChatActivity chat = openChat(partner);
            tap(chat.titleBarAnimation.getLayoutHeart());
            Intent heart = nextStartOf(IntimacyChatIdentificationActivity.class);
            assertEquals(partner, heart.getStringExtra("userid"));
            IntimacyChatIdentificationActivity page = Robolectric.buildActivity(IntimacyChatIdentificationActivity.class, heart).setup().get();
            TextView count = page.findViewById(R.id.count_tv);
            waitUntil(() -> pair[2].equals(count.getText().toString()), "the pair's intimacy");
            assertEquals(pair[1], ((TextView) page.findViewById(R.id.nickname_tv)).getText().toString());
            RecyclerView symbols = page.findViewById(R.id.recycler_view);
            int reached = 0;
            for (Object item : ((BaseQuickAdapter) symbols.getAdapter()).getData()) {
                reached += "1".equals(((com.obdario.chat.data.bean.IntimacyIdentificationPageResult.ListBean) item).getStatus()) ? 1 : 0;
            }
            assertEquals(pair[3], reached);
            chat.finish();
        }
    }

    /**
     * Quick replies from the chat: the sheet lists the server's replies; one typed on the add page
     * (the sheet's add) is kept by the server and listed when the sheet opens again, an empty one
     * is refused, and a tapped reply goes into the chat, seen in its row.
     */
    @Test
    public void quickRepliesAreAddedListedAndSent() throws Exception {
        String[] partner = signedInAccount("小兰");
        NewChatActivity chat = openChat(partner[0]);
        tap(chat.findViewById(R.id.image_reply));
        HalfMessageBottomActivity first = Robolectric.buildActivity(HalfMessageBottomActivity.class, waitForStart(HalfMessageBottomActivity.class)).setup().get();
        View addButton = first.findViewById(R.id.tv_add);
        waitUntil(addButton::hasOnClickListeners, "the sheet's replies loaded");
        tap(addButton);
        AddQuickMessageActivity add = Robolectric.buildActivity(AddQuickMessageActivity.class, waitForStart(AddQuickMessageActivity.class)).setup().get();
        EditText input = add.findViewById(R.id.et_quick_message);
        input.setText("   ");
        tap(add.findViewById(R.id.tv_complete));
        waitForToast("自定义内容不能为空");
        input.setText("周末一起爬山吗");
        tap(add.findViewById(R.id.tv_complete));
        waitUntil(() -> {
            try {
                return contents(request(me, "message/get_quick_message")).contains("周末一起爬山吗");
            } catch (Exception e) {
                return false;
            }
        }, "the reply on the server");
        first.finish();

        tap(chat.findViewById(R.id.image_reply));
        HalfMessageBottomActivity sheet = Robolectric.buildActivity(HalfMessageBottomActivity.class, waitForStart(HalfMessageBottomActivity.class)).setup().get();
        RecyclerView list = sheet.findViewById(R.id.msg_list);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitUntil(() -> {
            for (Object o : adapter.getData()) {
                if ("周末一起爬山吗".equals(((QuickMessage) o).getContent())) {
                    return true;
                }
            }
            return false;
        }, "the added reply listed");
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("周末一起爬山吗".equals(((QuickMessage) adapter.getData().get(i)).getContent())) {
                position = i;
            }
        }
        tap(row(list, position));
        idle();
        List<ChatMessage> shown = chat.messageAdapter.getMessages();
        assertEquals("周末一起爬山吗", shown.get(shown.size() - 1).getBody());
        assertEquals(me[0], shown.get(shown.size() - 1).getFromUserid());
        View sent = com.obdario.standin.ShownTexts.withText(chat.findViewById(R.id.msg_lstv), "周末一起爬山吗");
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue("the reply seen in the chat", sent != null && sent.getGlobalVisibleRect(onScreen) && onScreen.height() == sent.getHeight() && sent.getHeight() > 0);
    }

    /**
     * A quick reply held down opens its menu only: the sheet stays open and nothing goes into the chat.
     */
    @Test
    public void aQuickReplyHeldDownSendsNothing() throws Exception {
        NewChatActivity chat = openChat(signedInAccount("小茶")[0]);
        tap(chat.findViewById(R.id.image_reply));
        HalfMessageBottomActivity sheet = Robolectric.buildActivity(HalfMessageBottomActivity.class, waitForStart(HalfMessageBottomActivity.class)).setup().get();
        RecyclerView list = sheet.findViewById(R.id.msg_list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0, "the sheet's replies");
        int before = chat.messageAdapter.getMessages().size();
        com.obdario.standin.ShownTexts.press(row(list, 0), 800);
        idle();
        assertFalse("the sheet stays open", sheet.isFinishing());
        assertEquals("nothing sent", before, chat.messageAdapter.getMessages().size());
    }

    /**
     * The extras button opens the single-chat menu (its entries from BottomMenuUtils); its games
     * entry opens the game list of this chat with the server's games; a second tap hides the menu.
     */
    @Test
    public void extrasButtonOpensTheSingleChatMenu() throws Exception {
        String[] partner = signedInAccount("小青");
        NewChatActivity chat = openChat(partner[0]);
        tap(chat.findViewById(R.id.iv_plus));
        idle();
        FunctionPanelFragment panel = (FunctionPanelFragment) chat.getSupportFragmentManager().findFragmentById(R.id.function_layout);
        assertNotNull("the menu shows", panel);
        assertFalse(panel.isHidden());
        androidx.viewpager.widget.ViewPager pages = panel.getView().findViewById(2131305829);
        assertEquals("the eight entries of single chat on one page", 1, pages.getAdapter().getCount());
        assertNotNull("the entry 赠送好物 shows", entry(panel.getView(), "赠送好物"));
        assertNotNull("the entry 位置 shows", entry(panel.getView(), "位置"));
        tap(entry(panel.getView(), "游戏"));
        idle();
        Intent games = nextStartOf(GameListActivity.class);
        assertNotNull("游戏 opens the game list", games);
        assertEquals("for this chat", partner[0], games.getStringExtra("KEY_USERID"));
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class, games).setup().get();
        androidx.viewpager.widget.ViewPager gamePages = list.findViewById(R.id.vp_content);
        waitUntil(() -> gamePages.getAdapter() != null && gamePages.getAdapter().getCount() > 0, "the server's games listed");
        tap(chat.findViewById(R.id.iv_plus));
        idle();
        assertTrue("a second tap hides it", panel.isHidden());
        // 赠送好物: the website's page (m.<website_url>/points_mall) under its title
        tap(chat.findViewById(R.id.iv_plus));
        idle();
        tap(entry(panel.getView(), "赠送好物"));
        com.obdario.view.activity.SetHelpActivity goods = Robolectric.buildActivity(com.obdario.view.activity.SetHelpActivity.class,
                waitForStart(com.obdario.view.activity.SetHelpActivity.class)).setup().get();
        idle();
        String html = com.obdario.more.view.WalletBalanceJobTest.loadedPage(goods.getWindow().getDecorView());
        assertTrue(html, html.contains("<title>赠送好物</title>"));
    }

    /**
     * The bottom bar's tools open the emoji panel, its first emoji drawn as its picture: two tapped emoji go into the input after the
     * typed text, its delete key takes the last one off again, and the text goes out with the
     * emoji left, held for the partner on the message server; the plus then shows the extras menu
     * in its place.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the emoji library sizes its emoji by the text's font metrics
    public void emojiFromThePanelGoIntoTheSentText() throws Exception {
        String[] partner = signedInAccount("小紫");
        useSession(me);
        ApplicationBase.initDorrerelSdk();
        ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip("我", me[1], me[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
        NewChatActivity chat = openChat(partner[0]);
        EditText input = chat.findViewById(R.id.et_input_text);
        input.setText("早安");
        input.setSelection(input.length());
        tap(chat.findViewById(R.id.iv_tools));
        idle();
        androidx.fragment.app.Fragment panel = chat.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertNotNull("the emoji panel shows", panel);
        RecyclerView grid = panel.getView().findViewById(R.id.recyclerView_emoji);
        List<View> emoji = shownEmoji(grid);
        assertTrue("the panel shows emoji", emoji.size() > 2);
        String first = ((TextView) emoji.get(0)).getText().toString();
        CharSequence drawn = ((TextView) emoji.get(0)).getText();   // drawn as its picture, not as the character beneath it
        assertTrue("the first emoji drawn as its picture", drawn instanceof android.text.Spanned
                && ((android.text.Spanned) drawn).getSpans(0, drawn.length(), android.text.style.DynamicDrawableSpan.class).length == 1);
        com.obdario.me.view.MeTabJobTest.drawn(chat.getWindow().getDecorView(), "emoji-panel");
        tap(emoji.get(0));
        idle();
        // the tapped one goes to the recent emoji: the grid is bound anew
        View next = shownEmoji(grid).get(1);
        String second = ((TextView) next).getText().toString();
        tap(next);
        assertEquals("早安" + first + second, input.getText().toString());
        tap(panel.getView().findViewById(R.id.layoutDel));
        assertEquals("早安" + first, input.getText().toString());

        tap(chat.findViewById(R.id.msg_send_btn));
        idle();
        List<ChatMessage> shown = chat.messageAdapter.getMessages();
        assertEquals("早安" + first, shown.get(shown.size() - 1).getBody());
        request(partner, "im/sip_register");
        StringBuilder held = new StringBuilder();
        waitUntil(() -> {
            try {
                JSONArray got = request(partner, "im/sip_fetch").getJSONArray("data");
                for (int i = 0; i < got.length(); i++) {
                    held.append(new String(android.util.Base64.decode(got.getJSONObject(i).getString("body"), android.util.Base64.DEFAULT), "UTF-8"));
                }
                return held.toString().contains("早安" + first);
            } catch (Exception e) {
                return false;
            }
        }, "the text with its emoji held for the partner");
        assertFalse("the deleted emoji did not go out", held.toString().contains(second));
        tap(chat.findViewById(R.id.iv_plus));
        idle();
        assertTrue("the plus hides the emoji panel", panel.isHidden());
        assertNotNull(chat.getSupportFragmentManager().findFragmentById(R.id.function_layout));
    }

    /**
     * The extras menu's 位置 opens the location screen for a result; 发送 before any place is found
     * (the location stand-in finds none) closes it and sends nothing. A place the screen hands
     * back goes out as a position message: its map picture is uploaded and the message, carrying
     * the place and the picture's address, is held for the partner.
     */
    @Test
    public void aPlaceFromTheLocationScreenIsSentAsAPositionMessage() throws Exception {
        String[] partner = signedInAccount("小蓝");
        useSession(me);
        ApplicationBase.initDorrerelSdk();
        ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip("我", me[1], me[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();
        NewChatActivity chat = openChat(partner[0]);
        // the list's rows are not drawn: the generated text row puts its date header in a
        // RelativeLayout, which ChatMessageAdapter2.bindDateView casts to LinearLayout's params
        chat.getMessageList().setVisibility(View.GONE);
        tap(chat.findViewById(R.id.iv_plus));
        idle();
        FunctionPanelFragment panel = (FunctionPanelFragment) chat.getSupportFragmentManager().findFragmentById(R.id.function_layout);
        tap(entry(panel.getView(), "位置"));
        org.robolectric.shadows.ShadowActivity.IntentForResult location = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(com.obdario.common.activity.kt.SelectLocationActivity.class.getName(), location.intent.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<com.obdario.common.activity.kt.SelectLocationActivity> screen =
                Robolectric.buildActivity(com.obdario.common.activity.kt.SelectLocationActivity.class, location.intent).setup();
        tap(screen.get().findViewById(R.id.tv_right));
        assertTrue("发送 without a place closes the screen", screen.get().isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(screen.get()).getResultCode());
        assertTrue(chat.messageAdapter.getMessages().isEmpty());

        android.graphics.Bitmap map = android.graphics.Bitmap.createBitmap(60, 20, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File mapFile = new java.io.File(app.getCacheDir(), "map.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(mapFile)) {
            map.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.obdario.chat.entity.PositionInfo place = new com.obdario.chat.entity.PositionInfo();   // as the screen hands it back
        place.setName("西湖");
        place.setAddress("杭州市西湖区");
        place.setLatitude("30.25");
        place.setLongitude("120.14");
        place.setMapUrl(mapFile.getPath());
        org.robolectric.Shadows.shadowOf(chat).receiveResult(location.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("KEY_POSITION_INFO", place));
        idle();
        ChatMessage sent = chat.messageAdapter.getMessages().get(0);
        assertEquals(7, sent.getCommType());
        assertEquals("8", sent.getUserExt().getType());

        request(partner, "im/sip_register");
        JSONArray held = new JSONArray();
        waitUntil(() -> {
            try {
                JSONArray got = request(partner, "im/sip_fetch").getJSONArray("data");
                for (int i = 0; i < got.length(); i++) {
                    held.put(new String(android.util.Base64.decode(got.getJSONObject(i).getString("body"), android.util.Base64.DEFAULT), "UTF-8"));
                }
                return held.toString().contains("西湖");
            } catch (Exception e) {
                return false;
            }
        }, "the position message held for the partner");
        JSONObject positionInfo = new JSONObject(held.getString(held.length() - 1)).getJSONObject("userExt").getJSONObject("positionInfo");
        assertEquals("杭州市西湖区", positionInfo.getString("address"));
        String address = positionInfo.getString("mapUrl");
        org.junit.Assert.assertArrayEquals("the map picture in the object store",
                java.nio.file.Files.readAllBytes(mapFile.toPath()), backend.objects.get(address.substring(address.indexOf('/', "https://".length()) + 1)));
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }

    /**
     * Searching the chat from its settings ("查找聊天记录") after three texts typed and sent in it: a word of two messages
     * finds both, shown in the results and drawn dark on the white rows, a second word its own message, and a word
     * never written finds nothing.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the found text drawn
    public void chatSearchFromTheSettingsFindsTheMessagesWithTheWord() throws Exception {
        String[] partner = signedInAccount("小绿");
        ChatMessageSearchActivity search = openSearch(partner[0], "小绿", "周六去爬山吧", "记得带雨伞", "爬山要早起");
        EditText word = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(com.luck.picture.lib.R.id.list_result);

        word.setText("爬山");
        waitUntil(() -> new java.util.TreeSet<>(found(results)).equals(new java.util.TreeSet<>(java.util.Arrays.asList("周六去爬山吧", "爬山要早起"))),
                "the two messages with 爬山");
        assertResultShown(results);
        com.obdario.me.view.MeTabJobTest.drawn(search.getWindow().getDecorView(), "chat-search");
        word.setText("雨伞");
        waitUntil(() -> found(results).equals(java.util.Collections.singletonList("记得带雨伞")), "the message with 雨伞");
        assertResultShown(results);
        word.setText("火锅");
        waitUntil(() -> results.getAdapter().getItemCount() == 1 && found(results).isEmpty(), "the empty result");
    }

    /**
     * The search's picture history ("图片及视频", from the search of the chat's settings) lists the
     * chat's pictures and not its texts.
     */
    @Test
    public void thePictureHistoryListsTheChatsPictures() throws Exception {
        String[] partner = signedInAccount("小黄");
        received(partner[0], "小黄", "pic_beach", 1);
        received(partner[0], "小黄", "今天天气真好", 0);
        received(partner[0], "小黄", "pic_sunset", 1);
        ChatMessageSearchActivity search = openSearch(partner[0], "小黄");
        tap(search.findViewById(com.luck.picture.lib.R.id.layout_pic_entry));
        Intent historyIntent = nextStartOf(ChatHistoryVideoPicActivity.class);
        assertNotNull("the picture history opens", historyIntent);
        ChatHistoryVideoPicActivity history = Robolectric.buildActivity(ChatHistoryVideoPicActivity.class, historyIntent).setup().get();
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) history.findViewById(R.id.rv_pic_video)).getAdapter();
        List<String> pictures = new ArrayList<>();
        waitUntil(() -> {
            pictures.clear();
            for (Object row : new ArrayList<Object>(adapter.getData())) {
                List<ChatMessage> messages = ((com.obdario.common.entity.HistoryVideoPicModel) row).getMessageList();
                if (messages != null) {
                    for (ChatMessage m : messages) {
                        pictures.add(m.getBody());
                    }
                }
            }
            return pictures.size() == 2;
        }, "the chat's pictures listed");
        assertTrue(pictures.containsAll(java.util.Arrays.asList("pic_beach", "pic_sunset")));
    }

    /**
     * The search's date history ("按日期查找", ChatHistoryDateActivity) marks the days the chat has
     * messages on: two days of one month and one of the month before, under their months; a day
     * without messages is not marked.
     */
    @Test
    public void theDateHistoryMarksTheDaysWithMessages() throws Exception {
        String[] partner = signedInAccount("小灰");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(2026, java.util.Calendar.NOVEMBER, 3, 10, 0, 0);
        receivedOn(partner[0], "十一月三日", day.getTimeInMillis());
        day.set(2026, java.util.Calendar.DECEMBER, 5, 9, 0, 0);
        receivedOn(partner[0], "十二月五日", day.getTimeInMillis());
        day.set(2026, java.util.Calendar.DECEMBER, 12, 21, 0, 0);
        receivedOn(partner[0], "十二月十二日", day.getTimeInMillis());
        ChatMessageSearchActivity search = openSearch(partner[0], "小灰");
        tap(search.findViewById(com.luck.picture.lib.R.id.layout_date_entry));
        Intent historyIntent = nextStartOf(ChatHistoryDateActivity.class);
        assertNotNull("the date history opens", historyIntent);
        assertEquals(partner[0], historyIntent.getStringExtra("KEY_USERID"));
        ChatHistoryDateActivity history = Robolectric.buildActivity(ChatHistoryDateActivity.class, historyIntent).setup().get();
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter();
        waitUntil(() -> adapter.getData().size() == 2, "the two months");
        List<String> marked = new ArrayList<>();
        for (Object month : adapter.getData()) {
            for (com.obdario.chat.entity.ChatHistoryDateBean.DateBean date : ((com.obdario.chat.entity.ChatHistoryDateBean) month).getDateBeans()) {
                if (date.isHasDate()) {
                    marked.add(date.getRealDate());
                }
            }
        }
        java.util.Collections.sort(marked);
        assertEquals(java.util.Arrays.asList("2026-11-03", "2026-12-05", "2026-12-12"), marked);
    }

    /**
     * The chat square from the main screen's 发现 tab (the discover hub): with the after
     * configuration's room switch on (msglist_chatroom_show, kept by ChatRoomManager, fetched by the
     * main screen), the hub's 聊天广场 entry (its link
     * obdario://room_list) opens the square (ChatSquareActivity), which lists the families' chat
     * rooms the server keeps.
     */
    @Test
    public void chatSquareListsTheFamiliesRooms() throws Exception {
        String run = String.valueOf(System.nanoTime() % 100000);
        assertEquals(0, request(signedInAccount("族长甲"), "family/create_family", "name", "云雀家族" + run).getInt("errno"));
        assertEquals(0, request(signedInAccount("族长乙"), "family/create_family", "name", "星河家族" + run).getInt("errno"));
        Activity hub = mainTabPage("发现");   // the main screen fetches the after configuration itself
        waitUntil(() -> com.obdario.chatroom.manager.ChatRoomManager.getInstance().isChatSquareEnabled(false), "the after configuration");
        View[] entry = new View[1];
        waitUntil(() -> (entry[0] = hubEntry(hub.getWindow().getDecorView(), "聊天广场")) != null, "the hub's 聊天广场");
        Thread.sleep(600);
        idle();
        // found again at the tap: a later answer of the hub's lists binds its rows anew
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(hubEntry(hub.getWindow().getDecorView(), "聊天广场")));
        idle();
        ChatSquareActivity square = Robolectric.buildActivity(ChatSquareActivity.class, nextStartOf(ChatSquareActivity.class)).setup().get();
        RecyclerView rooms = square.findViewById(2131297022);
        waitUntil(() -> names(rooms).containsAll(java.util.Arrays.asList("云雀家族" + run, "星河家族" + run)), "both rooms listed");
        assertSeenInTheList(rooms, "云雀家族" + run, "星河家族" + run);
    }

    /** The hub's entry of that text, each of its lists scrolled row by row until it shows. */
    private static View hubEntry(View root, String text) {
        View found = entryIn(root, text);
        for (RecyclerView list : recyclerViews(root)) {
            for (int i = 0; found == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                found = entryIn(root, text);
            }
        }
        return found;
    }

    private static View entryIn(View view, String text) {
        if (view.getTag() instanceof com.obdario.discover.model.bean.DiscoverBean.DiscoverDataBean
                && text.equals(((com.obdario.discover.model.bean.DiscoverBean.DiscoverDataBean) view.getTag()).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = entryIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<RecyclerView> recyclerViews(View view) {
        List<RecyclerView> lists = new ArrayList<>();
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists.addAll(recyclerViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lists;
    }

    /**
     * Stickers from the chat input: with the configuration the app loads after sign-in
     * (gif_keyword), typing a keyword the server keeps stickers for shows them above the input, and
     * a tapped one goes into the chat as a picture message that carries the sticker's address; a
     * word without stickers shows no list.
     */
    @Test
    public void aKeywordOffersStickersAndATappedOneIsSent() throws Exception {
        new com.obdario.common.asynctask.AfterTask(null).executeParallel();
        waitUntil(() -> ApplicationBase.getConfig().getGif_keyword() != null, "the after configuration");
        String[] partner = signedInAccount("小红");
        NewChatActivity chat = openChat(partner[0]);
        RecyclerView stickers = chat.findViewById(R.id.chat_gif_list);
        EditText input = chat.findViewById(R.id.et_input_text);

        input.setText("哈");
        idle();
        assertEquals(View.GONE, stickers.getVisibility());

        input.setText("晚安");
        waitUntil(() -> stickers.getAdapter().getItemCount() == 1, "the sticker of 晚安");
        input.setText("哈哈");
        waitUntil(() -> stickers.getAdapter().getItemCount() == 2, "the stickers of 哈哈");
        assertEquals(View.VISIBLE, stickers.getVisibility());
        int before = chat.messageAdapter.getMessages().size();
        tap(row(stickers, 1).findViewById(R.id.item_card_view));
        idle();

        assertEquals(before + 1, chat.messageAdapter.getMessages().size());
        ChatMessage sent = chat.messageAdapter.getMessages().get(before);
        assertEquals(1, sent.getCommType());
        assertEquals("https://chatcdn.obdario.test/gif/0_2.webp", sent.getUserExt().getImage_url());
        assertEquals("哈哈", sent.getUserExt().getWebp_name());
        assertEquals(partner[0], sent.getToUserid());
        assertEquals(View.GONE, stickers.getVisibility());
        assertEquals("", input.getText().toString());
    }

    /**
     * The sticker search from the emoji panel: with the configuration the app loads after sign-in
     * (chat_emoji), the panel has a search tab whose page lists the server's stickers, one of which
     * is sent when tapped; its search row opens the search screen (SearchEmoActivity) for this chat; 哈哈 finds its two stickers,
     * 晚安 its one, 下雨 none; a tapped sticker closes the search and goes into the chat as a picture
     * message carrying the sticker's address.
     */
    @Test
    public void theEmojiPanelsStickerSearchFindsStickersAndATappedOneIsSent() throws Exception {
        new com.obdario.common.asynctask.AfterTask(null).executeParallel();
        waitUntil(() -> ApplicationBase.getConfig().getChat_emoji() != null, "the after configuration");
        String[] partner = signedInAccount("小青");
        NewChatActivity chat = openChat(partner[0]);
        tap(chat.findViewById(R.id.iv_tools));
        idle();
        androidx.fragment.app.Fragment panel = chat.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        RecyclerView tabs = panel.getView().findViewById(R.id.emoji_function_rv);
        assertEquals(4, tabs.getAdapter().getItemCount());
        tap(row(tabs, 3));
        idle();
        View page = panel.getView().findViewWithTag(4);
        assertNotNull("the search tab's page", page);
        RecyclerView listed = page.findViewById(R.id.recyclerView);
        waitUntil(() -> listed.getAdapter().getItemCount() >= 3, "the server's stickers on the search page");
        idle();
        View firstSticker = null;
        for (int i = 0; i < listed.getChildCount() && firstSticker == null; i++) {
            if (listed.getChildAt(i).findViewById(R.id.iv_emoji) != null) {
                firstSticker = listed.getChildAt(i);
            }
        }
        int tapped = chat.messageAdapter.getMessages().size();
        tap(firstSticker);
        idle();
        assertEquals("a sticker tapped on the page is sent", tapped + 1, chat.messageAdapter.getMessages().size());
        assertEquals("https://chatcdn.obdario.test/gif/0_1.webp", chat.messageAdapter.getMessages().get(tapped).getUserExt().getImage_url());

        tap(page.findViewById(R.id.rl_search));
        Intent search = nextStartOf(SearchEmoActivity.class);
        assertNotNull("the search row opens the sticker search", search);
        SearchEmoActivity searching = Robolectric.buildActivity(SearchEmoActivity.class, search).setup().get();
        EditText word = searching.findViewById(R.id.et_search);
        RecyclerView found = searching.findViewById(2131297495);
        BaseQuickAdapter results = (BaseQuickAdapter) found.getAdapter();
        word.setText("晚安");
        waitUntil(() -> results.getData().size() == 1, "the sticker of 晚安");
        word.setText("下雨");
        waitUntil(() -> results.getData().isEmpty(), "no sticker for 下雨");
        word.setText("哈哈");
        waitUntil(() -> results.getData().size() == 2, "the stickers of 哈哈");
        assertEquals("捧腹", ((com.obdario.chat.model.bean.ChatGifBean.ChatGifDataBean) results.getData().get(1)).getName());

        int before = chat.messageAdapter.getMessages().size();
        tap(row(found, 1));
        idle();
        assertTrue("the search closes", searching.isFinishing());
        assertEquals(before + 1, chat.messageAdapter.getMessages().size());
        ChatMessage sent = chat.messageAdapter.getMessages().get(before);
        assertEquals(1, sent.getCommType());
        assertEquals("https://chatcdn.obdario.test/gif/0_2.webp", sent.getUserExt().getImage_url());
        assertEquals(partner[0], sent.getToUserid());
    }

    /**
     * The sticker search emptied again after a search (晚安, one sticker) lists the stickers it
     * recommends, not the last search's.
     */
    @Test
    public void theStickerSearchEmptiedAfterASearchListsTheRecommendedStickers() throws Exception {
        new com.obdario.common.asynctask.AfterTask(null).executeParallel();
        waitUntil(() -> ApplicationBase.getConfig().getChat_emoji() != null, "the after configuration");
        NewChatActivity chat = openChat(signedInAccount("小蓝")[0]);
        tap(chat.findViewById(R.id.iv_tools));
        idle();
        androidx.fragment.app.Fragment panel = chat.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        tap(row(panel.getView().findViewById(R.id.emoji_function_rv), 3));
        idle();
        tap(panel.getView().findViewWithTag(4).findViewById(R.id.rl_search));
        SearchEmoActivity searching = Robolectric.buildActivity(SearchEmoActivity.class, nextStartOf(SearchEmoActivity.class)).setup().get();
        EditText word = searching.findViewById(R.id.et_search);
        BaseQuickAdapter results = (BaseQuickAdapter) ((RecyclerView) searching.findViewById(2131297495)).getAdapter();
        waitUntil(() -> results.getData().size() >= 3, "the recommended stickers");
        int recommended = results.getData().size();
        word.setText("晚安");
        waitUntil(() -> results.getData().size() == 1, "the sticker of 晚安");
        word.setText("");
        waitUntil(() -> results.getData().size() == recommended, "the recommended stickers again");
    }

    /**
     * The sticker collection from the emoji panel: its collection tab shows, with nothing collected
     * on the server, only the add cell, which opens the collection's page (ExpressManagerActivity);
     * there two pictures picked with its add cell are uploaded and collected (the server keeps them,
     * newest first) and the same picture again is refused; back in the chat, the page shows both
     * and a tapped one goes into the chat as a picture message carrying its address and id; the
     * other, checked in the page's edit mode and deleted, leaves the collection.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void stickersCollectedFromThePanelsAddCellAreListedAndSent() throws Exception {
        com.obdario.cache.facade.UserLoginBiz.applyServerConfig();   // as the sign-in does: the uploads' storage
        // the collection as the app holds it after a start (a run before this one in the JVM may have filled it)
        com.obdario.expression.ExpressionManager.getInstance().clearExpressions();
        com.obdario.expression.ExpressionManager.getInstance().setRequestEnabled(true);
        new com.obdario.common.asynctask.AfterTask(null).executeParallel();
        waitUntil(() -> ApplicationBase.getConfig().getChat_emoji() != null, "the after configuration");
        String[] partner = signedInAccount("小紫");
        NewChatActivity chat = openChat(partner[0]);
        tap(chat.findViewById(R.id.iv_tools));
        waitUntil(() -> !com.obdario.expression.ExpressionManager.getInstance().isRemoteListEnabled(), "the server's collection");
        androidx.fragment.app.Fragment panel = chat.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        RecyclerView tabs = panel.getView().findViewById(R.id.emoji_function_rv);
        tap(row(tabs, 1));
        idle();
        View page = panel.getView().findViewById(R.id.animationExpressView);
        assertEquals(View.VISIBLE, page.getVisibility());
        RecyclerView cells = page.findViewById(R.id.recyclerView);
        assertEquals("an empty collection shows only the add cell", 1, cells.getAdapter().getItemCount());
        assertEquals(0, request(me, "expression/get_expression_list", "offset", "0", "limit", "300").getJSONArray("data").length());

        tap(row(cells, 0));
        Intent opened = nextStartOf(com.obdario.express.activity.ExpressManagerActivity.class);
        assertNotNull("the add cell opens the collection's page", opened);
        // the app was started by its start page, which sets the start status a page checks
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        com.obdario.express.activity.ExpressManagerActivity manager = Robolectric.buildActivity(
                com.obdario.express.activity.ExpressManagerActivity.class, opened).setup().get();
        RecyclerView managed = manager.findViewById(com.luck.picture.lib.R.id.recyclerView);
        java.io.File red = picture(android.graphics.Color.RED, "red");
        for (java.io.File picked : new java.io.File[]{red, picture(android.graphics.Color.GREEN, "green"), red}) {
            int before = managed.getAdapter().getItemCount();
            Thread.sleep(600);
            idle();
            com.obdario.standin.ShownTexts.tap(managed.findViewHolderForAdapterPosition(0).itemView);
            org.robolectric.shadows.ShadowActivity.IntentForResult picker = org.robolectric.Shadows.shadowOf(manager).getNextStartedActivityForResult();
            org.robolectric.Shadows.shadowOf(manager).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(picked)));
            if (picked == red && before > 1) {
                waitForToast("添加失败，已有相同表情！");
                assertEquals("the same picture is not collected twice", before, managed.getAdapter().getItemCount());
            } else {
                waitUntil(() -> managed.getAdapter().getItemCount() == before + 1, "the picture collected");
            }
        }
        assertEquals("添加的表情(2)", ((CommonTitleView) manager.findViewById(com.luck.picture.lib.R.id.titleBar)).getTv_title().getText().toString());
        JSONArray kept = request(me, "expression/get_expression_list", "offset", "0", "limit", "300").getJSONArray("data");
        assertEquals(2, kept.length());
        assertNotNull(backend.objects.get(kept.getJSONObject(0).getString("large").replaceFirst("^https://[^/]+/", "")));

        assertEquals("the chat's page shows both", 3, cells.getAdapter().getItemCount());
        idle();
        int sentBefore = chat.messageAdapter.getMessages().size();
        tap(row(cells, 1));
        idle();
        assertEquals(sentBefore + 1, chat.messageAdapter.getMessages().size());
        ChatMessage sent = chat.messageAdapter.getMessages().get(sentBefore);
        assertEquals(1, sent.getCommType());
        assertEquals(2, sent.getUserExt().getImage_type());
        assertEquals(kept.getJSONObject(0).getString("large"), sent.getBody());
        assertEquals(kept.getJSONObject(0).getString("expression_id"), sent.getUserExt().getImage_id());
        assertEquals(partner[0], sent.getToUserid());

        // 编辑 on the collection's page, the older sticker's check box, 删除 confirmed: it leaves the collection
        Thread.sleep(600);
        CommonTitleView title = manager.findViewById(com.luck.picture.lib.R.id.titleBar);
        tap(title.getTv_right());
        idle();
        com.obdario.standin.ShownTexts.tap(managed.findViewHolderForAdapterPosition(2).itemView.findViewById(com.luck.picture.lib.R.id.cb));
        tap(manager.findViewById(com.luck.picture.lib.R.id.tv_delete));
        idle();
        for (View button : allTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if ("删除".contentEquals(((TextView) button).getText())) {
                tap(button);
            }
        }
        waitUntil(() -> "添加的表情(1)".contentEquals(title.getTv_title().getText()), "the sticker deleted");
        kept = request(me, "expression/get_expression_list", "offset", "0", "limit", "300").getJSONArray("data");
        assertEquals(1, kept.length());
        assertEquals(sent.getUserExt().getImage_id(), kept.getJSONObject(0).getString("expression_id"));
        assertEquals(2, cells.getAdapter().getItemCount());
    }

    /** A picture of one colour as the system picker hands it over: a file of the device. */
    private java.io.File picture(int colour, String name) throws Exception {
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(640, 640, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        java.io.File file = new java.io.File(app.getFilesDir(), name + me[0] + ".jpg");
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static List<String> names(RecyclerView rooms) {
        List<String> names = new ArrayList<>();
        for (Object room : ((BaseQuickAdapter) rooms.getAdapter()).getData()) {
            names.add(((com.obdario.chat.data.bean.ChatSquareListBean.RoomListBean) room).getName());
        }
        return names;
    }

    /** The texts of the messages a search lists. */
    private static List<String> found(RecyclerView results) {
        List<String> texts = new ArrayList<>();
        for (Object row : ((me.drakeet.multitype.MultiTypeAdapter) results.getAdapter()).getItems()) {
            if (row instanceof com.obdario.chat.model.bean.SearchMsgBean) {
                texts.add(((com.obdario.chat.model.bean.SearchMsgBean) row).getMsg());
            }
        }
        return texts;
    }

    /**
     * Flash chat from the chat bar: the partner's profile brings the bar's flash icon, which opens
     * the flash chat page with the server's packages for that partner; closing it buys nothing; its
     * button turns flash chat with 小橙 on for the preselected minute's coins, and with 小金 for the
     * ten minutes tapped in the grid.
     */
    @Test
    public void flashChatFromTheBarIsBoughtForTheChosenPackage() throws Exception {
        String[] orange = signedInAccount("小橙");
        NewChatActivity chat = openChat(orange[0]);
        FlashChatIndexActivity page = openFlashChat(chat, orange[0]);
        assertEquals("与小橙闪聊", ((TextView) page.findViewById(R.id.tv_subTitle)).getText().toString());
        tap(page.findViewById(R.id.iv_close));
        assertTrue("closed", page.isFinishing());
        assertEquals("nothing bought", "0", flashChat(orange[0]).getString("switch_status"));
        assertEquals(1000, coins());

        page = openFlashChat(chat, orange[0]);
        tap(page.findViewById(R.id.btn_action));
        waitForToast("闪聊已开启");
        assertTrue(page.isFinishing());
        JSONObject onServer = flashChat(orange[0]);
        assertEquals("1", onServer.getString("switch_status"));
        assertEquals("the minute", "1", onServer.getJSONArray("package_list").getJSONObject(0).getString("selected"));
        assertEquals(990, coins());

        String[] golden = signedInAccount("小金");
        NewChatActivity second = openChat(golden[0]);
        page = openFlashChat(second, golden[0]);
        RecyclerView packages = page.findViewById(R.id.rv_packages);
        tap(row(packages, 1).findViewById(2131298561));
        tap(page.findViewById(R.id.btn_action));
        waitUntil(page::isFinishing, "flash chat with 小金 on");
        onServer = flashChat(golden[0]);
        assertEquals("1", onServer.getString("switch_status"));
        assertEquals("the ten minutes", "1", onServer.getJSONArray("package_list").getJSONObject(1).getString("selected"));
        assertEquals(940, coins());
    }

    /**
     * The intimacy list from the main screen's 消息 tab: its 好友 tab (RecentChatActivityNew's) opens on
     * its 亲密 page (IntimacyListFragment), which lists the two who follow me back, with their
     * count; one who only follows me is not listed.
     */
    @Test
    public void theIntimacyPageOfTheFriendsTabListsMutualFollows() throws Exception {
        String[] snow = signedInAccount("小雪");
        String[] rain = signedInAccount("小雨");
        String[] wind = signedInAccount("小风");
        for (String[] friend : new String[][]{snow, rain}) {
            assertEquals(0, request(me, "friend/addfollow", "userid", friend[0]).getInt("errno"));
            assertEquals(0, request(friend, "friend/addfollow", "userid", me[0]).getInt("errno"));
        }
        assertEquals(0, request(wind, "friend/addfollow", "userid", me[0]).getInt("errno"));

        RecentChatActivityNew list = (RecentChatActivityNew) mainTabPage("消息");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(list.findViewById(R.id.recent_chat_tab_indicator), "好友");   // the tab that holds the text
        com.obdario.standin.ShownTexts.slide(list.getWindow().getDecorView().getRootView());   // the pager slides to the page
        IntimacyListFragment intimacy = fragmentOf(list.getSupportFragmentManager(), IntimacyListFragment.class);
        assertNotNull("the 亲密 page", intimacy);
        RecyclerView rows = intimacy.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, "the two friends listed");
        idle();
        List<String> shown = com.obdario.standin.ShownTexts.listed(rows);
        assertTrue(shown.toString(), shown.contains("小雪") && shown.contains("小雨"));
        assertFalse("a one-sided follow is no friend", shown.contains("小风"));
        assertSeenInTheList(rows, "小雪", "小雨");
        assertNotNull("the count", com.obdario.standin.ShownTexts.withText(intimacy.getView(), "亲密的人(2)"));
    }

    /**
     * The friends page from the main screen's 消息 tab: its 好友 tab's 好友 page (FriendListFragment, from
     * friend/friendlist) lists the two who follow me back, each inside the window; 小风, who only follows me, is not
     * listed. The harmless mistake: 关注 tapped first, then 好友.
     */
    @Test
    public void theFriendsPageListsTheMutualFollows() throws Exception {
        mutualFollowsAndAFan();
        RecentChatActivityNew list = (RecentChatActivityNew) mainTabPage("消息");
        View strip = friendsTabStrip(list);
        subTab(list, strip, "关注");
        subTab(list, strip, "好友");
        com.obdario.me.view.fragment.FriendListFragment friends = fragmentOf(list.getSupportFragmentManager(), com.obdario.me.view.fragment.FriendListFragment.class);
        assertNotNull("the 好友 page", friends);
        RecyclerView rows = friends.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> com.obdario.standin.ShownTexts.listed(rows).containsAll(java.util.Arrays.asList("小雪", "小雨")), "the two friends listed");
        assertFalse("a one-sided follow is no friend", com.obdario.standin.ShownTexts.listed(rows).contains("小风"));
        assertSeenInTheList(rows, "小雪", "小雨");
        assertEquals("2", request(me, "friend/friendlist", "version", "0").getString("count"));
    }

    /**
     * An intimacy row's long press (消息 → 好友 → 亲密): 设置备注名 (friend/check_set_remark) opens the remark editor,
     * whose 确认 keeps 雪儿 for 小雪 (friend/remark), shown on her row; 把TA移出亲密的人 (friend/add_intimacy_black)
     * moves 小雨 out: with the lists opened again, 雪儿 is listed and 小雨 is not. The harmless mistake: a long press
     * on 小雨's row whose menu is closed by back, changing nothing.
     */
    @Test
    public void anIntimacyRowsRemarkShowsAndAFriendMovedOutIsGone() throws Exception {
        String[][] users = mutualFollowsAndAFan();
        RecentChatActivityNew list = (RecentChatActivityNew) mainTabPage("消息");
        RecyclerView rows = intimacyRows(list, "小雪", "小雨");
        android.app.Dialog menu = rowMenu(rows, "小雨");
        menu.onBackPressed();   // the menu closed: nothing asked
        assertFalse(menu.isShowing());
        assertEntriesInsideTheWindow(rowMenu(rows, "小雪"), "intimacy-row-menu", "设置备注名", "把TA移出亲密的人");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置备注名");
        com.obdario.view.activity.SetCommonValueActivity editor = Robolectric.buildActivity(com.obdario.view.activity.SetCommonValueActivity.class,
                waitForStart(com.obdario.view.activity.SetCommonValueActivity.class)).setup().get();
        assertEquals(users[0][0], editor.getIntent().getStringExtra("userid"));
        EditText field = editor.findViewById(R.id.et_content);
        assertTrue(field.isShown());
        field.setText("雪儿");
        tap(((com.obdario.common.view.CommonTitleView) editor.findViewById(R.id.titleView)).getTv_right());
        assertTrue("the editor closed", editor.isFinishing());
        waitUntil(() -> remarksOnTheServer().contains("雪儿"), "the remark kept by the server");
        rowMenu(rows, "小雨");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "把TA移出亲密的人");
        waitUntil(() -> remarksOnTheServer().size() == 1, "小雨 moved out on the server");

        RecentChatActivityNew again = (RecentChatActivityNew) mainTabPage("消息");   // the lists opened again
        RecyclerView reopened = intimacyRows(again, "雪儿");
        assertFalse("小雨 moved out", com.obdario.standin.ShownTexts.listed(reopened).contains("小雨"));
        assertSeenInTheList(reopened, "雪儿");
    }

    /**
     * A fan's long press on the 粉丝 page (消息 → 好友 → 粉丝): 移除粉丝 (friend/delfuns) removes 小风, who followed me;
     * with the lists opened again 小风 is gone and 小雪 stays. The harmless mistake: 小风's menu first closed by back.
     */
    @Test
    public void aFanRemovedIsGoneWhenTheFansPageOpensAgain() throws Exception {
        String[][] users = mutualFollowsAndAFan();
        RecentChatActivityNew list = (RecentChatActivityNew) mainTabPage("消息");
        RecyclerView fans = fanRows(list, "小风", "小雪");
        android.app.Dialog menu = rowMenu(fans, "小风");
        menu.onBackPressed();
        assertEntriesInsideTheWindow(rowMenu(fans, "小风"), "fan-row-menu", "设置备注名", "移除粉丝");
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移除粉丝");
        waitForToast("移除粉丝成功");
        assertFalse("小风 no longer follows me", request(users[2], "friend/followlist").getJSONArray("data").toString().contains(me[0]));

        RecentChatActivityNew again = (RecentChatActivityNew) mainTabPage("消息");
        RecyclerView reopened = fanRows(again, "小雪");
        assertFalse("小风 removed", com.obdario.standin.ShownTexts.listed(reopened).contains("小风"));
        assertSeenInTheList(reopened, "小雪", "小雨");
    }

    /**
     * The 粉丝 page (消息 → 好友 → 粉丝) with 13 fans scrolls by a finger: each drag up moves the rows (each fan comes
     * inside the window in turn) and asks nothing, until the list's real end; a drag up at the list's real end loads more (friend/funslist from
     * offset 20, an empty page: still 13 rows); dragged back to the top, a drag down there refreshes (the first page
     * asked again): the top fan, who stopped following me on the server meanwhile, is gone. The harmless mistake:
     * a drag up on the tab strip above the list, which moves no row and asks nothing.
     */
    @Test
    public void theFansListScrollsByAFingerAndRefreshesAndLoadsMoreOnlyAtItsEnds() throws Exception {
        List<String> names = new ArrayList<>();
        java.util.Map<String, String[]> fans = new java.util.HashMap<>();
        for (int i = 1; i <= 13; i++) {
            names.add("粉丝" + i);
            fans.put(names.get(i - 1), signedInAccount(names.get(i - 1)));
            assertEquals(0, request(fans.get(names.get(i - 1)), "friend/addfollow", "userid", me[0]).getInt("errno"));
        }
        RecentChatActivityNew list = (RecentChatActivityNew) mainTabPage("消息");
        View strip = friendsTabStrip(list);
        subTab(list, strip, "粉丝");
        RecyclerView[] found = new RecyclerView[1];
        waitUntil(() -> {
            for (com.obdario.me.view.fragment.FocusFansListFragment page : fragmentsOf(list.getSupportFragmentManager(), com.obdario.me.view.fragment.FocusFansListFragment.class)) {
                if ("fans".equals(page.getArguments().getString("name")) && page.getView() != null) {
                    found[0] = page.getView().findViewById(R.id.recyclerView);
                }
            }
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() == 13
                    && names.stream().anyMatch(name -> shownInside(found[0], name));
        }, "the fans listed");
        RecyclerView rows = found[0];
        Thread.sleep(1000);   // (the first page's answer settled)
        idle();
        List<String> asked = backend.asked("friend/funslist", "offset");
        String top = names.stream().filter(name -> shownInside(rows, name)).findFirst().orElseThrow();
        java.util.Set<String> seen = new java.util.HashSet<>();
        names.stream().filter(name -> shownInside(rows, name)).forEach(seen::add);
        assertTrue("some fans below the screen: " + seen, seen.size() < 13);

        com.obdario.dynamic.asynctask.MomentsJobsTest.drag(strip, -strip.getHeight() * 1.5f);   // the mistake: on the strip
        assertTrue(shownInside(rows, top));
        assertEquals(asked, backend.asked("friend/funslist", "offset"));
        // dragged up until a drag asks for more: each drag before it moved the rows (and asked nothing)
        for (int drag = 0; drag < 40 && backend.asked("friend/funslist", "offset").size() == asked.size(); drag++) {
            int before = rows.computeVerticalScrollOffset();
            com.obdario.dynamic.asynctask.MomentsJobsTest.drag(rows, -rows.getHeight() / 2f);
            Thread.sleep(300);   // (what the drag asked for on its way)
            names.stream().filter(name -> shownInside(rows, name)).forEach(seen::add);
            if (backend.asked("friend/funslist", "offset").size() == asked.size()) {
                assertTrue("a drag that asks nothing moves the rows", rows.computeVerticalScrollOffset() > before);
            }
        }
        assertEquals("each fan came inside the window as the rows were dragged to their end", new java.util.HashSet<>(names), seen);
        assertFalse("the rows scrolled", shownInside(rows, top));
        com.obdario.me.view.MeTabJobTest.drawn(list.getWindow().getDecorView(), "fans-scrolled");
        waitUntil(() -> backend.asked("friend/funslist", "offset").size() == asked.size() + 1, "more fans asked");
        assertEquals("20", backend.asked("friend/funslist", "offset").get(asked.size()));
        Thread.sleep(1000);
        idle();
        assertEquals("nothing past the end", 13, rows.getAdapter().getItemCount());

        // the top fan stops following me meanwhile (on the server)
        assertEquals(0, request(fans.get(top), "friend/delfollow", "userid", me[0]).getInt("errno"));
        // dragged down until a drag refreshes: each drag before it moved the rows (and asked nothing)
        for (int drag = 0; drag < 40 && backend.asked("friend/funslist", "offset").size() == asked.size() + 1; drag++) {
            int before = rows.computeVerticalScrollOffset();
            com.obdario.dynamic.asynctask.MomentsJobsTest.drag(rows, rows.getHeight() / 2f);
            Thread.sleep(300);   // (what the drag asked for on its way)
            if (backend.asked("friend/funslist", "offset").size() == asked.size() + 1) {
                assertTrue("a drag that asks nothing moves the rows", rows.computeVerticalScrollOffset() < before);
            }
        }
        waitUntil(() -> backend.asked("friend/funslist", "offset").size() == asked.size() + 2, "the fans asked again");
        assertEquals("the first page again", asked.get(0), backend.asked("friend/funslist", "offset").get(asked.size() + 1));
        waitUntil(() -> rows.getAdapter().getItemCount() == 12 && com.obdario.standin.ShownTexts.withText(rows, top) == null
                && names.stream().anyMatch(name -> shownInside(rows, name)), "the fans refreshed");
        assertEquals(12, request(me, "friend/funslist", "offset", "0", "limit", "20").getJSONArray("data").length());
    }

    /** A shown view of the list holds the text, whole inside the window. */
    private static boolean shownInside(RecyclerView rows, String text) {
        View seen = com.obdario.standin.ShownTexts.withText(rows, text);
        android.graphics.Rect onScreen = new android.graphics.Rect();
        return seen != null && seen.getGlobalVisibleRect(onScreen) && onScreen.height() == seen.getHeight();
    }

    /**
     * The miss icon of the pair's intimacy page (the chat's guide under its heart opens IntimacyChatActivity): each
     * finger on it misses 小桃 once more (friend/miss_ta), and the page's line counts them: 你想了TA1次, then
     * 你想了TA2次, inside the window. The harmless mistake: a finger on that line, which counts nothing.
     */
    @Test
    public void theIntimacyPagesMissIconCountsTheMisses() throws Exception {
        String[] peach = signedInAccount("小桃");
        new com.obdario.common.asynctask.AfterTask(null).executeParallel();   // the configuration after sign-in (the chat's intimacy guide)
        waitUntil(() -> ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getChat_show_intimate() != null, "the after configuration");
        NewChatActivity chat = openChat(peach[0]);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);   // the intimacy page's record turns by itself: frames go by the clock
        framesByTheClock = true;
        try {
            org.robolectric.shadows.ShadowApplication shadowApp = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
            waitUntil(() -> shadowApp.getLatestPopupWindow() != null && shadowApp.getLatestPopupWindow().isShowing()
                    && shadowApp.getLatestPopupWindow().getContentView().getHeight() > 0, "the chat's intimacy guide");
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.tap(shadowApp.getLatestPopupWindow().getContentView().findViewById(R.id.item));
            IntimacyChatActivity page = Robolectric.buildActivity(IntimacyChatActivity.class, waitForStart(IntimacyChatActivity.class)).setup().get();
            assertEquals(peach[0], page.getIntent().getStringExtra("userid"));
            View icon = page.findViewById(R.id.iv_miss_icon);
            TextView line = page.findViewById(R.id.tv_miss_ta_tip);
            waitUntil(() -> icon.isShown() && icon.getHeight() > 0, "the miss icon");
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(icon), 50);
            waitUntil(() -> "你想了TA1次".equals(line.getText().toString()) && line.isShown(), "the first miss counted");
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(line), 50);   // the line itself counts nothing
            Thread.sleep(600);
            com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(icon), 50);
            waitUntil(() -> "你想了TA2次".equals(line.getText().toString()), "the second miss counted");
            com.obdario.standin.ShownTexts.scrolledTo(line);
            android.graphics.Rect onScreen = new android.graphics.Rect();
            assertTrue("the count inside the window", line.getGlobalVisibleRect(onScreen) && onScreen.height() == line.getHeight() && line.getHeight() > 0);
            assertFalse(org.robolectric.shadows.ShadowToast.showedToast("请求失败"));
            chat.finish();
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * The chat's video talk button in its default look, its icon popping in, reset (VideoTalkView.reset): its
     * icon and avatar take no more turns, the avatar stays hidden through a round's wait.
     */
    @Test
    public void theVideoTalkButtonResetTakesNoMoreTurns() throws Exception {
        NewChatActivity chat = openChat(signedInAccount("小蓝")[0]);
        com.obdario.chat.model.bean.ChatVideoTalkBean bean = new com.obdario.chat.model.bean.ChatVideoTalkBean();
        bean.setType("1");   // the default look
        chat.videoTalkView.setTalkStyle(bean);
        chat.refreshVideoTalkButton();
        List<Object> pictures = new ArrayList<>();
        pictures.add(R.drawable.placeholder_button);
        pictures.add(R.drawable.placeholder_button);
        chat.videoTalkView.setImageData(pictures);
        chat.videoTalkView.reset();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(View.GONE, chat.videoTalkView.findViewById(R.id.avatar_iv).getVisibility());
    }

    /** The chat's face panel (Chating_Down_View_Control) set to the default faces lists them. */
    @Test
    public void theFacePanelSetToTheDefaultFacesListsThem() throws Exception {
        com.obdario.chat.view.Chating_Down_View_Control panel = new com.obdario.chat.view.Chating_Down_View_Control(openChat(signedInAccount("小灰")[0]));
        panel.setData(com.obdario.chat.view.viewflow.MyViewFlowsType.DefaultFace);
        assertEquals(1, panel.getFaceListControl().flowsList.size());
    }

    /** The old chat screen's panel (control's Chating_Down_View_Control) set to the base chat menu lists it. */
    @Test
    public void theOldChatPanelSetToTheBaseMenuListsIt() throws Exception {
        com.obdario.control.Chating_Down_View_Control panel = new com.obdario.control.Chating_Down_View_Control(openChat(signedInAccount("小灰")[0]));
        panel.setData(com.obdario.chat.view.viewflow.MyViewFlowsType.ChatMenu_Base);
        assertEquals(1, panel.getFaceListControl().flowViews.size());
    }

    /** A chat text drawn at twice its size (ScaleAbleTextView.setFactor(2)) is twice as wide. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the text's picture
    public void aTextAtTwiceItsSizeIsDrawnTwiceAsWide() throws Exception {
        com.obdario.chat.view.ScaleAbleTextView text = new com.obdario.chat.view.ScaleAbleTextView(openChat(signedInAccount("小白")[0]));
        text.setText("在吗");
        text.setGravity(android.view.Gravity.CENTER);
        text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 400, 100);
        int plain = inkWidth(text);
        text.setFactor(2);
        assertEquals(2 * plain, inkWidth(text), 4);
    }

    /** The width of what the view draws: from its leftmost to its rightmost painted column. */
    private static int inkWidth(View view) {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(picture));
        int left = picture.getWidth(), right = -1;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (android.graphics.Color.alpha(picture.getPixel(x, y)) != 0) {
                    left = Math.min(left, x);
                    right = x;
                }
            }
        }
        return right - left + 1;
    }

    // ---- helpers ----

    /** 小雪 and 小雨 follow me and I them; 小风 only follows me. The three accounts. */
    private String[][] mutualFollowsAndAFan() throws Exception {
        String[] snow = signedInAccount("小雪");
        String[] rain = signedInAccount("小雨");
        String[] wind = signedInAccount("小风");
        for (String[] friend : new String[][]{snow, rain}) {
            assertEquals(0, request(me, "friend/addfollow", "userid", friend[0]).getInt("errno"));
            assertEquals(0, request(friend, "friend/addfollow", "userid", me[0]).getInt("errno"));
        }
        assertEquals(0, request(wind, "friend/addfollow", "userid", me[0]).getInt("errno"));
        return new String[][]{snow, rain, wind};
    }

    /** The 消息 tab's 好友 tab tapped: the strip of its pages (亲密, 好友, 关注, 粉丝). */
    private View friendsTabStrip(RecentChatActivityNew list) throws Exception {
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(list.findViewById(R.id.recent_chat_tab_indicator), "好友");
        com.obdario.standin.ShownTexts.slide(list.getWindow().getDecorView().getRootView());
        com.obdario.me.view.activity.FriendsFragment friends = fragmentOf(list.getSupportFragmentManager(), com.obdario.me.view.activity.FriendsFragment.class);
        assertNotNull("the 好友 tab's pages", friends);
        return friends.getView().findViewById(R.id.titleView);
    }

    /** A tap on the page's tab of that title in the strip, the pager slid to it. */
    private void subTab(RecentChatActivityNew list, View strip, String title) throws Exception {
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.tapText(strip, title);
        com.obdario.standin.ShownTexts.slide(list.getWindow().getDecorView().getRootView());
    }

    /** The 亲密 page's rows once they list those names. */
    private RecyclerView intimacyRows(RecentChatActivityNew list, String... names) throws Exception {
        friendsTabStrip(list);
        IntimacyListFragment intimacy = fragmentOf(list.getSupportFragmentManager(), IntimacyListFragment.class);
        RecyclerView rows = intimacy.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> com.obdario.standin.ShownTexts.listed(rows).containsAll(java.util.Arrays.asList(names)), "the intimacy rows");
        idle();
        return rows;
    }

    /** The 粉丝 page's rows once they list those names. */
    private RecyclerView fanRows(RecentChatActivityNew list, String... names) throws Exception {
        subTab(list, friendsTabStrip(list), "粉丝");
        RecyclerView[] rows = new RecyclerView[1];
        waitUntil(() -> {
            for (androidx.fragment.app.Fragment page : fragmentsOf(list.getSupportFragmentManager(), com.obdario.me.view.fragment.FocusFansListFragment.class)) {
                if ("fans".equals(page.getArguments() == null ? null : page.getArguments().getString("name")) && page.getView() != null) {
                    rows[0] = page.getView().findViewById(R.id.recyclerView);
                }
            }
            return rows[0] != null && com.obdario.standin.ShownTexts.listed(rows[0]).containsAll(java.util.Arrays.asList(names));
        }, "the fans rows");
        idle();
        return rows[0];
    }

    /** A finger held on the name in its row: the row's menu (the dialog it opens). */
    private android.app.Dialog rowMenu(RecyclerView rows, String name) throws Exception {
        View shown = null;
        for (int i = 0; shown == null && i < rows.getAdapter().getItemCount(); i++) {   // scrolled row by row to it
            rows.scrollToPosition(i);
            idle();
            shown = com.obdario.standin.ShownTexts.withText(rows, name);
        }
        assertNotNull(name + " in a row", shown);
        ShadowDialog.reset();
        Thread.sleep(600);
        com.obdario.standin.ShownTexts.press(com.obdario.standin.ShownTexts.scrolledTo(shown), 1000);   // on the name, the whole row on the screen
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the row's menu");
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Each entry's words shown whole inside the menu's window, the menu's picture saved (target/screens/job-NAME.png). */
    private static void assertEntriesInsideTheWindow(android.app.Dialog menu, String picture, String... entries) throws Exception {
        View window = menu.getWindow().getDecorView();
        com.obdario.me.view.MeTabJobTest.drawn(window, picture);
        for (String entry : entries) {
            assertTrue(entry + " inside the window", com.obdario.me.view.MeTabJobTest.insideTheWindow(com.obdario.standin.ShownTexts.withText(window, entry)));
        }
    }

    /** The names the server's intimacy list shows me: each friend's remark, else the nickname. */
    private List<String> remarksOnTheServer() {
        List<String> names = new ArrayList<>();
        JSONArray rows;
        try {
            rows = request(me, "friend/intimacy_list", "offset", "0", "limit", "20").getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            names.add(row.optString("remark").isEmpty() ? row.optString("nickname") : row.optString("remark"));
        }
        return names;
    }

    /** The added fragments of that class, searched through the child fragments too. */
    private static <T> List<T> fragmentsOf(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                found.add(type.cast(fragment));
            }
            if (fragment.isAdded()) {
                found.addAll(fragmentsOf(fragment.getChildFragmentManager(), type));
            }
        }
        return found;
    }


    /** Each text seen in a row of the list as the user scrolls to it: shown, with a size, inside the window. */
    private void assertSeenInTheList(RecyclerView rows, String... texts) throws Exception {
        for (String text : texts) {
            View seen = null;
            for (int i = 0; seen == null && i < rows.getAdapter().getItemCount(); i++) {
                rows.scrollToPosition(i);
                idle();
                seen = com.obdario.standin.ShownTexts.withText(rows, text);
            }
            assertNotNull(text + " in a row", seen);
            com.obdario.standin.ShownTexts.scrolledTo(seen);
            android.graphics.Rect onScreen = new android.graphics.Rect();
            assertTrue(text + " inside the window", seen.getGlobalVisibleRect(onScreen) && onScreen.height() == seen.getHeight() && seen.getHeight() > 0);
        }
    }

    /** The search's result row: its message (a HightLightTextView, which draws its text itself) shown inside the window. */
    private void assertResultShown(RecyclerView results) {
        idle();
        View message = null;
        for (int i = 0; message == null && i < results.getChildCount(); i++) {
            message = results.getChildAt(i).findViewById(R.id.tv_msg);
        }
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue("the result inside the window", message != null && message.isShown() && message.getGlobalVisibleRect(onScreen)
                && onScreen.height() == message.getHeight() && message.getHeight() > 0);
        // readable: its words drawn dark on the white row
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(message.getWidth(), message.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        drawn.eraseColor(android.graphics.Color.WHITE);
        message.draw(new android.graphics.Canvas(drawn));
        int dark = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                dark += android.graphics.Color.luminance(drawn.getPixel(x, y)) < 0.5f ? 1 : 0;
            }
        }
        assertTrue("the found text drawn dark on white", dark > 20);
    }

    /** The main screen (its start configuration's bottom tabs) with the tab of that text tapped: the page it shows. */
    private Activity mainTabPage(String tab) throws Exception {
        com.obdario.view.activity.MainTabActivity main = com.obdario.me.view.MeTabJobTest.openMeTab(me, "我");
        View tabs = main.findViewById(com.luck.picture.lib.R.id.tabLayout);
        waitUntil(() -> tabs.getHeight() > 0, "the main screen laid out");
        com.obdario.standin.ShownTexts.tapText(main.findViewById(com.luck.picture.lib.R.id.tabLayout), tab);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The added fragment of that class, searched through the child fragments too; null when none. */
    private static <T> T fragmentOf(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = fragment.isAdded() ? fragmentOf(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps the chat bar's flash icon once the partner's profile shows it; the page it opens. */
    private FlashChatIndexActivity openFlashChat(NewChatActivity chat, String partner) throws Exception {
        View icon = chat.findViewById(R.id.iv_flash_chat_icon);
        waitUntil(() -> icon.getVisibility() == View.VISIBLE, "the flash chat icon");
        tap(icon);
        Intent page = waitForStart(FlashChatIndexActivity.class);
        assertEquals(partner, page.getStringExtra("KEY_USERID"));
        return Robolectric.buildActivity(FlashChatIndexActivity.class, page).setup().get();
    }

    /** The server's flash chat page for me with the partner. */
    private JSONObject flashChat(String partner) throws Exception {
        return request(me, "user/get_flash_chat_popup", "userid", partner).getJSONObject("data");
    }

    /** My coins on the server. */
    private int coins() throws Exception {
        return request(me, "u/userinfo").getInt("gold");
    }

    private void receive(String partner, String name, String text) {
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(partner, me[0], name, partner + System.nanoTime(),
                text, 0, "", 0L, 0, "receive");
        message.setServerId(String.valueOf(++serverIds));   // the server's ids: time in ms, rising
        ChatMessageDao.getInstance(me[0]).insert(message);
        RecentMessage recent = CommonUtils.toRecentMessage(message, false);
        RecentMessageDao.getInstance(me[0]).saveRecentMessage(recent);
    }

    private void received(String partner, String name, String body, int commType) {
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(partner, me[0], name, partner + System.nanoTime(),
                body, commType, "", 0L, 0, "receive");
        // as the search, the history lists the messages not yet confirmed by the server
        // (rensavio ChatMessageDao.getMessagesPage)
        ChatMessageDao.getInstance(me[0]).insert(message);
    }

    /** A text received on that day (not yet confirmed by the server, as the history lists them). */
    private void receivedOn(String partner, String text, long time) {
        ChatMessage message = ChatMessageManager.createChatMessageWithRoom(partner, me[0], "", partner + System.nanoTime(),
                text, 0, "", 0L, 0, "receive");
        message.setCreateTime(time);
        ChatMessageDao.getInstance(me[0]).insert(message);
    }

    /** The conversation with the partner in the server's conversation list, null when not listed. */
    private JSONObject conversation(String partner) throws Exception {
        JSONObject page = new JSONObject(request(me, "message/h_config_list", "limit", "50", "offset", "0").getString("data"));
        JSONArray list = page.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (partner.equals(list.getJSONObject(i).getJSONObject("userinfo").optString("userid"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<String> contents(JSONObject answer) throws Exception {
        List<String> texts = new ArrayList<>();
        JSONArray data = answer.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            texts.add(data.getJSONObject(i).getString("content"));
        }
        return texts;
    }

    /** The chat with the partner as a user opens it: the partner's profile, its 私聊 tapped. */
    private NewChatActivity openChat(String partner) throws Exception {
        return Robolectric.buildActivity(NewChatActivity.class, tappedOnTheProfile(partner, R.id.chatLayout_userinfoBottom, NewChatActivity.class))
                .setup().get();
    }

    /**
     * The chat's search as a user opens it: the chat (once it names the partner; the texts given typed and sent in it),
     * its title bar's more, the settings' 查找聊天记录.
     */
    private ChatMessageSearchActivity openSearch(String partner, String name, String... sent) throws Exception {
        NewChatActivity chat = openChat(partner);
        TextView title = chat.titleBarAnimation.getTextTitle();
        waitUntil(() -> name.equals(title.getText().toString()), "the partner's profile (searches name the sender)");
        for (String text : sent) {
            ((EditText) chat.findViewById(R.id.et_input_text)).setText(text);
            tap(chat.findViewById(R.id.msg_send_btn));
        }
        tap(chat.titleBarAnimation.getImageRightMore());
        ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, nextStartOf(ChatSettingActivity.class)).setup().get();
        tap(rowView(screen, "查找聊天记录", View.class));
        Intent searchIntent = nextStartOf(ChatMessageSearchActivity.class);
        assertNotNull("the search opens", searchIntent);
        assertEquals(partner, searchIntent.getStringExtra("KEY_USERID"));
        return Robolectric.buildActivity(ChatMessageSearchActivity.class, searchIntent).setup().get();
    }

    /** A user's tap on a shown view (ClickUtils drops a tap within 500 ms of the last one). */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        // scrolled onto the screen first where it lies in a scrolling part (the chat's bars)
        com.obdario.standin.ShownTexts.tap(com.obdario.standin.ShownTexts.scrolledTo(view));
    }

    /** The emoji grid's tappable emoji that show on the screen. */
    private static List<View> shownEmoji(RecyclerView grid) {
        List<View> emoji = new ArrayList<>();
        for (View text : allTexts(grid)) {
            if (text.getId() == R.id.tv_emoji && text.hasOnClickListeners() && text.isShown() && text.getGlobalVisibleRect(new android.graphics.Rect())) {
                emoji.add(text);
            }
        }
        return emoji;
    }

    /** The list's row at that position, scrolled onto the screen. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("the row " + position + " of " + list, holder);
        return holder.itemView;
    }

    /** The row's clickable layout (ChatSettingItemBinder's rlItem). */
    private static final int ROW = 2131302256;

    /** The extras menu's entry (its grid cell) whose title reads so. */
    private static View entry(View view, String title) {
        if (view instanceof ViewGroup && view.getParent() instanceof RecyclerView) {
            for (View inner : allTexts(view)) {
                if (title.contentEquals(((android.widget.TextView) inner).getText())) {
                    return view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = entry(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<View> allTexts(View view) {
        List<View> texts = new ArrayList<>();
        if (view instanceof android.widget.TextView) {
            texts.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The view of that class in the settings list whose tag is the row titled so. */
    private static View rowView(Activity activity, String title, Class<? extends View> type) {
        View found = find(activity.getWindow().getDecorView(), title, type);
        for (int i = 0; found == null && i < settingsList(activity.getWindow().getDecorView()).getAdapter().getItemCount(); i++) {
            settingsList(activity.getWindow().getDecorView()).scrollToPosition(i); // a row below the fold, scrolled in
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            found = find(activity.getWindow().getDecorView(), title, type);
        }
        assertNotNull("the row " + title, found);
        return found;
    }

    /** The settings' shown text, the list scrolled row by row until it shows. */
    private static View settingsText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        View found = com.obdario.standin.ShownTexts.withText(root, text);
        for (int i = 0; found == null && i < settingsList(root).getAdapter().getItemCount(); i++) {
            settingsList(root).scrollToPosition(i);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            found = com.obdario.standin.ShownTexts.withText(root, text);
        }
        assertNotNull(text + " among " + com.obdario.standin.ShownTexts.texts(root), found);
        return found;
    }

    private static RecyclerView settingsList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView inner = settingsList(((ViewGroup) view).getChildAt(i));
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static View find(View view, String title, Class<? extends View> type) {
        if (type.isInstance(view) && (type != View.class || view.getId() == ROW) && view.getTag() instanceof ChatSettingItem
                && title.equals(((ChatSettingItem) view.getTag()).getTitle())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = find(((ViewGroup) view).getChildAt(i), title, type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
