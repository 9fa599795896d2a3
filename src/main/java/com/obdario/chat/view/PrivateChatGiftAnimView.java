/*
 * Shows gift animations for a private chat screen inside one FrameLayout that inflates a fixed
 * layout and keeps a field for each animation child it finds there. The constructor binds every
 * child by id and calls init() on each special-effect layout, while the four plain gift slots and
 * the danmaku container are only looked up. A libgdx-based gift fragment is not in this view's
 * tree but is taken from a FragmentManager, so setmFragmentManager must run before setCallback,
 * which forwards the callback to that fragment. The user info set here supplies the receiver name
 * that setGift writes into a gift.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.GiftAnimCallback;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateChatGiftAnimView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private GiftAnimCallback callback;
    private RelativeLayout giftLayoutRoot;

    private GiftFrameLayout giftLayout1;
    private GiftFrameLayout giftLayout2;
    private GiftFrameLayout giftLayout3;
    private GiftFrameLayout giftLayout4;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private BikeGiftFrameLayout bikeGiftLayout;
    private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
    private Fireworks2017GiftFrameLayout fireworks2017GiftLayout;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private ShipGiftFrameLayout shipGiftLayout;
    private CastleGiftFrameLayout castleGiftLayout;
    private CarGiftFrameLayout carGiftLayout;
    private RocketGiftFrameLayout rocketGiftLayout;
    private CommonGiftFrameLayout commonGiftLayout;
    private GuardGiftFrameLayout guardGiftLayout;

    private FrameLayout danmakuLayout;
    private LibgdxGiftFragment libgdxGiftFragment;

    private FragmentManager fragmentManager;

    /**
     * These gift and message collections start as empty lists and maps rather than null.
     */
    private Map<String, List<LiveGift>> giftListMap = new HashMap<>();
    List<LiveGift> giftList = new ArrayList<>();
    public List<LiveGift> giftQueue = new ArrayList<>();
    List<ChatMessage> chatMessages = new ArrayList<>();

    private boolean loading = false;

    private UserInfo userInfo;
    /**
     * Starts true and keeps that value until setmIsActivityPaused supplies the host activity's
     * state.
     */
    private boolean activityPaused = true;
    private int currentIndex = 0;

    private int danmakuTopMargin = 0;

    public PrivateChatGiftAnimView(@NonNull Context context) {
        this(context, null);
    }

    public PrivateChatGiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateChatGiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so every findViewById below searches the children just added.
        View view = View.inflate(context, R.layout.private_chat_gift_anim_view, this);
        giftLayoutRoot = view.findViewById(R.id.rel_giftframelayout);
        // The four plain gift slots are only bound here; unlike the special-effect layouts below,
        // they get no init() call from this view.
        giftLayout1 = (GiftFrameLayout) view.findViewById(R.id.live_gift_layout1);
        giftLayout2 = (GiftFrameLayout) view.findViewById(R.id.live_gift_layout2);
        giftLayout3 = (GiftFrameLayout) view.findViewById(R.id.live_gift_layout3);
        giftLayout4 = (GiftFrameLayout) view.findViewById(R.id.live_gift_layout4);
        meteorGiftLayout = (MeteorGiftFrameLayout) view.findViewById(R.id.live_meteor_gift);
        // Each special-effect layout is initialised as soon as it is bound, so all of them are set
        // up before any setter on this view can run.
        meteorGiftLayout.init();
        bikeGiftLayout = (BikeGiftFrameLayout) view.findViewById(R.id.live_bike_gift);
        bikeGiftLayout.init();
        fireBalloonGiftLayout = (FireBalloonGiftFrameLayout) view.findViewById(R.id.fire_balloon_gift);
        fireBalloonGiftLayout.init();
        fireworks2017GiftLayout = (Fireworks2017GiftFrameLayout) view.findViewById(R.id.live_fireworks_2017_gift);
        fireworks2017GiftLayout.init();
        fireCrackerGiftLayout = (FireCrackerGiftFrameLayout) view.findViewById(R.id.live_fireCracker_gift);
        fireCrackerGiftLayout.init();
        fenghuangGiftLayout = (FenghuangGiftFrameLayout) view.findViewById(R.id.live_fenghuang_gift);
        fenghuangGiftLayout.init();
        airplaneGiftLayout = (AirplaneGiftFrameLayout) view.findViewById(R.id.live_airplane_gift);
        airplaneGiftLayout.init();
        shipGiftLayout = (ShipGiftFrameLayout) view.findViewById(R.id.live_ship_gift);
        shipGiftLayout.init();
        castleGiftLayout = (CastleGiftFrameLayout) view.findViewById(R.id.live_castle_gift);
        castleGiftLayout.init();
        carGiftLayout = (CarGiftFrameLayout) view.findViewById(R.id.live_car_gift);
        carGiftLayout.init();
        rocketGiftLayout = (RocketGiftFrameLayout) view.findViewById(R.id.live_rocket_gift);
        rocketGiftLayout.init();
        commonGiftLayout = (CommonGiftFrameLayout) view.findViewById(R.id.live_common_gift);
        commonGiftLayout.init();
        guardGiftLayout = (GuardGiftFrameLayout) view.findViewById(R.id.live_guard_gift);
        guardGiftLayout.init();
        // setDanmakuTopMargin casts this container's layout params to RelativeLayout.LayoutParams,
        // so its parent in the layout must be a RelativeLayout.
        danmakuLayout = (FrameLayout) view.findViewById(R.id.live_danmaku_layout1);
    }

    /**
     * Needs libgdxGiftFragment, which stays null until setmFragmentManager has run; the callback
     * is kept here and also handed to the fragment.
     */
    public void setCallback(GiftAnimCallback callback) {
        this.callback = callback;
        libgdxGiftFragment.setCallback(callback);
    }

    public void setDanmakuTopMargin(int danmakuTopMargin) {
        this.danmakuTopMargin = danmakuTopMargin;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmakuLayout.getLayoutParams();
        // The container sits 55dp above the given margin: with danmakuTopMargin of 300px on a
        // screen where dip2px(55) gives 110px, topMargin becomes 190px. A margin smaller than the
        // 55dp offset yields a negative topMargin.
        layoutParams.topMargin = danmakuTopMargin - DisplayUtil.dip2px(context, 55.0F);
        danmakuLayout.setLayoutParams(layoutParams);
    }

    public void setmFragmentManager(FragmentManager mFragmentManager) {
        this.fragmentManager = mFragmentManager;
        // The fragment is found by id in the given manager rather than in this view's tree, and
        // must already be attached there as a LibgdxGiftFragment for the cast and the calls below
        // to work.
        this.libgdxGiftFragment = (LibgdxGiftFragment) this.fragmentManager.findFragmentById(R.id.live_libgdx_gift);
        libgdxGiftFragment.setFragmentManager(this.fragmentManager);
        // The fragment's gift view is initialised only after the manager is handed over, just as
        // the other animation layouts are initialised in the constructor.
        libgdxGiftFragment.giftView.init();
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.userInfo = mUserInfo;
    }

    public void setmIsActivityPaused(boolean mIsActivityPaused) {
        this.activityPaused = mIsActivityPaused;
    }

    /**
     * Fills in the gift's receiver name from the stored user: nothing changes when the gift or
     * userInfo is null, and a nickname that StringUtil.isEmpty reports as empty is written as an
     * empty string.
     */
    private void setGift(LiveGift gift) {
        if (gift != null) {
            if (userInfo != null) {
                gift.setGiftReceiver(StringUtil.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname());
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
