package com.obdario.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The job "a gift to a user": the shop (GiftShopActivity, opened for the receiver) lists the
 * server's gifts, a tapped gift opens GiftDetailActivity, whose send button starts
 * SendGiftIntentService (gift_send.php): the price comes off the sender's coins on the server and
 * the receiver counts the gift.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen: the shop's tabs and gifts are on it
public class GiftDetailJobTest extends BackendTestBase {

    private static int run;
    private String[] sender;
    private String receiverId;

    @Before
    public void signIn() throws Exception {
        letARouterStartFromThisApplication();
        AppStatusManager.getInstance().setStatus(1);
        String mobile = "1380000" + (1000 + ++run);
        String userId = backend.addAccount(mobile, "secret123", "送礼人", "1");
        receiverId = backend.addAccount(mobile.replace("138", "136"), "secret456", "收礼人", "2");
        sender = new String[]{userId, signInWithTheAppsRequests(mobile, "secret123")};
        useSession(sender);
    }

    @Test
    public void theDetailPagesSendButtonSendsTheGift() throws Exception {
        Intent toDetail = detailOf("玫瑰");
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, toDetail).setup().get();
        send(detail);
        assertEquals(990, request(sender, "u/userinfo").getInt("gold"));
        assertEquals(1, request(sender, "u/userinfo", "userid", receiverId).getInt("received_gifts"));
    }

    /** A castle (520) leaves 480 coins; a second one is more than is left: the page offers recharging and sends nothing. */
    @Test
    public void aGiftDearerThanTheCoinsLeftIsNotSent() throws Exception {
        Intent toDetail = detailOf("城堡");
        send(Robolectric.buildActivity(GiftDetailActivity.class, toDetail).setup().get());
        assertEquals(480, request(sender, "u/userinfo").getInt("gold"));

        GiftDetailActivity again = Robolectric.buildActivity(GiftDetailActivity.class, detailOf("城堡")).setup().get();
        ShownTexts.tap(ShownTexts.scrolledTo(again.findViewById(R.id.primary_button)));
        assertNull("nothing is sent", shadowOf(app).getNextStartedService());
        assertEquals(CommonDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(480, request(sender, "u/userinfo").getInt("gold"));
        assertEquals(1, request(sender, "u/userinfo", "userid", receiverId).getInt("received_gifts"));
    }

    /**
     * The job "gift wall": the receiver's wall (GiftWallActivity's presenter, as the wall asks it)
     * lists each gift received with its count and the senders (my_gift.php): a rose and a castle
     * sent, a second castle refused for want of coins and not counted.
     */
    @Test
    public void theGiftWallListsTheGiftsReceived() throws Exception {
        send(Robolectric.buildActivity(GiftDetailActivity.class, detailOf("玫瑰")).setup().get());
        send(Robolectric.buildActivity(GiftDetailActivity.class, detailOf("城堡")).setup().get());
        GiftDetailActivity again = Robolectric.buildActivity(GiftDetailActivity.class, detailOf("城堡")).setup().get();
        ShownTexts.tap(ShownTexts.scrolledTo(again.findViewById(R.id.primary_button)));
        assertNull("nothing is sent", shadowOf(app).getNextStartedService());

        // what the wall (GiftWallActivity, opened with the receiver's KEY_USERID) asks its presenter
        // for; the screen itself plays its senders' avatars in an endless animation, which a main
        // looper run until idle never gets past
        com.obdario.chat.entity.MyGiftBean[] wall = new com.obdario.chat.entity.MyGiftBean[1];
        new com.obdario.f0.presenter.GiftPresenterImpl(new com.obdario.f0.presenter.GiftView() {
            @Override
            public void setPresenter(com.obdario.f0.presenter.GiftPresenter presenter) {
            }

            @Override
            public void showMyGifts(com.obdario.chat.entity.MyGiftBean bean) {
                wall[0] = bean;
            }

            @Override
            public void showUserInfo(com.obdario.user.model.UserInfo userInfo) {
            }

            @Override
            public void showGiftSource(String userId, Gift gift, com.obdario.nearby.entity.GiftSourceResult result, String roomId) {
            }
        }).loadMyGifts(receiverId, "0", "20", "detail");
        waitUntil(() -> wall[0] != null, "the gift wall");
        java.util.List<String> gifts = new java.util.ArrayList<>();
        for (com.obdario.nearby.entity.MyGift gift : wall[0].getData()) {
            gifts.add(gift.getName() + " x" + gift.getNum());
        }
        assertEquals(java.util.List.of("玫瑰 x1", "城堡 x1"), gifts);
        assertEquals("共收到2件礼物", wall[0].getCount());
        assertEquals("送Ta礼物", wall[0].getSend_text());
        assertEquals(sender[0], wall[0].getSend_gift_ranking().get(0).getUserid_from());

        // a gift of the wall tapped, as GiftWallActivity's OnItemClick opens its detail page, sends that gift again
        Intent fromWall = new Intent(app, GiftDetailActivity.class).putExtra("type", 4).putExtra("receiver_id", receiverId)
                .putExtra("gift", Gift.getGift(wall[0].getData().get(0))).putExtra("gift_total", 1).putExtra("fromWall", true);
        send(Robolectric.buildActivity(GiftDetailActivity.class, fromWall).setup().get());
        assertEquals(460, request(sender, "u/userinfo").getInt("gold"));
        assertEquals(3, request(sender, "u/userinfo", "userid", receiverId).getInt("received_gifts"));
    }

    /**
     * A tap on the send button (primary_button; its click reaches the page's onClick through the
     * layout's android:onClick), then the gift service it starts, run to its end.
     */
    private void send(GiftDetailActivity detail) throws Exception {
        ShownTexts.tap(ShownTexts.scrolledTo(detail.findViewById(R.id.primary_button)));
        Intent send = shadowOf(app).getNextStartedService();
        assertNotNull("the send button starts the gift service", send);
        assertEquals(SendGiftIntentService.class.getName(), send.getComponent().getClassName());
        SendGiftIntentService service = Robolectric.buildService(SendGiftIntentService.class, send).create().startCommand(0, 1).get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf(), "the gift to be sent");
        idle();
    }

    /** The shop opened for the receiver, its gift list loaded, the gift tapped: the detail page's Intent. */
    private Intent detailOf(String name) throws Exception {
        Intent intent = new Intent(app, GiftShopActivity.class).putExtra("userId", receiverId);
        GiftShopActivity shop = Robolectric.buildActivity(GiftShopActivity.class, intent).setup().get();
        Intent list = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GetGiftListIntentService.class, list).create().startCommand(0, 1);
        ViewPager pager = shop.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1, "the gift tabs");
        idle();
        View screen = shop.getWindow().getDecorView();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            View tab = ShownTexts.withText(screen, pager.getAdapter().getPageTitle(page).toString());
            while (!tab.isClickable()) {
                tab = (View) tab.getParent();
            }
            ShownTexts.tap(ShownTexts.scrolledTo(tab));
            ShownTexts.slide(screen);
            for (int i = 0; i < pager.getChildCount(); i++) {
                GridView grid = pager.getChildAt(i).findViewById(R.id.gv_gift);
                if (grid == null || !grid.getGlobalVisibleRect(new android.graphics.Rect())) {
                    continue;   // a page beside the one shown
                }
                for (int position = grid.getFirstVisiblePosition(); position <= grid.getLastVisiblePosition(); position++) {
                    if (name.equals(((Gift) grid.getAdapter().getItem(position)).getName())) {
                        // a tap on the cell: it is shown on the screen, and the grid takes it as its item's click
                        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
                        ShownTexts.tap(cell);
                        return shadowOf(app).getNextStartedActivity();
                    }
                }
            }
        }
        throw new AssertionError("no gift " + name);
    }
}
