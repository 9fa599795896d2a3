/*
 * Shows a confession screen with the current user's avatar, the other user's avatar, background
 * art, a three-column gift grid and optional action links, and sends one chosen gift to the other
 * user. The screen data comes from one of two places. If the launch intent carries a serialized
 * result, that result is used. Otherwise the presenter is asked through loadLoveConfession and
 * answers through showConfession. Both paths end in bindConfessionData, which also records the
 * recipient id that sendSelectedGift later uses. Gift selection is kept in each bean's is_default
 * flag rather than in the adapter.
 */
package com.obdario.cp.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.cp.adapter.CpConfessionGiftAdapter;
import com.obdario.cp.bean.CpConfessionGiftBean;
import com.obdario.cp.bean.result.CpLoveConfessionResult;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.cp.presenter.CpConfessionView;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;

import java.util.ArrayList;
import java.util.List;

@EventBusEnabled
public class CpLoveConfessionActivity extends CpBaseActivity implements CpConfessionView, View.OnClickListener {

    /**
     * Only assigned in setPresenter; onDestroy detaches it when set.
     */
    private CpPresenter presenter;
    private ImageView topBgImage, myAvatarImage, toAvatarImage, giftBgImage;
    private TextView rightButtonText, bottomDescView, giftSendButton, cpDescView;
    private RelativeLayout rightButtonView;
    private RecyclerView giftRecyclerView;
    private CpConfessionGiftAdapter giftAdapter;
    /**
     * intentCfg is passed to loadLoveConfession when no preloaded data exists. toUserId stays
     * empty until a to_user is bound, so a gift sent before binding carries an empty recipient id.
     */
    private String intentCfg, toUserId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_love_confession);
        StatusBarUtils.setStatusBarColor(this, R.color.white, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.fake_status_bar));
        intentCfg = getIntent().getStringExtra("KEY_INTENT_CFG");
        // initView must run first, because initData can bind data at once into the views it looks
        // up.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.back_arrow_iv).setOnClickListener(this);
        giftSendButton = findViewById(R.id.cp_confession_gift_send_btn);
        giftRecyclerView = findViewById(R.id.gift_recycler_view);
        topBgImage = findViewById(R.id.top_bg_iv);
        myAvatarImage = findViewById(R.id.my_user_iv);
        toAvatarImage = findViewById(R.id.user_avatar_iv);
        giftBgImage = findViewById(R.id.gift_bg_iv);
        rightButtonView = findViewById(R.id.right_button_view);
        rightButtonView.setOnClickListener(this);
        rightButtonText = findViewById(R.id.tv_right);
        bottomDescView = findViewById(R.id.bottom_desc_text);
        bottomDescView.setOnClickListener(this);
        cpDescView = findViewById(R.id.cp_desc_text);
        giftRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Each cell gets 7.5dp on both sides, so neighbouring cells are 15dp apart and the outer
        // columns sit 7.5dp from the grid edges; top and bottom offsets are left at zero.
        int baseWidth = DensityUtils.dp2px(this, 7.5f);
        giftRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = baseWidth;
                outRect.right = baseWidth;
            }
        });

        giftSendButton.setOnClickListener(view -> {
            sendSelectedGift();
        });
    }

    private void initData() {
        // The new presenter is not stored here; the field is set only through setPresenter, and it
        // must be non-null before loadLoveConfession is called below.
        new CpPresenterImpl2(this);
        // The grid starts empty and is filled later by setNewData in bindConfessionData.
        giftAdapter = new CpConfessionGiftAdapter(R.layout.item_cp_confession_gift_layout, new ArrayList<>());
        giftAdapter.bindToRecyclerView(giftRecyclerView);
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every bean is cleared to "0", then the clicked one is set to
                // "1", so after any click exactly one gift is marked.
                for (Object object : adapter.getData()) {
                    if (object instanceof CpConfessionGiftBean) {
                        ((CpConfessionGiftBean) object).setIs_default("0");
                    }
                }
                ((CpConfessionGiftBean) adapter.getData().get(position)).setIs_default("1");
                // A full refresh redraws both the previously marked cell and the newly marked one.
                adapter.notifyDataSetChanged();
            }
        });
        // A preloaded result from the launcher skips the request entirely.
        CpLoveConfessionResult result = (CpLoveConfessionResult) getIntent().getSerializableExtra("KEY_LOVE_CONFESSION_DATA");
        if (result == null) {
            presenter.loadLoveConfession(intentCfg);
        } else {
            bindConfessionData(result);
        }
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    private void bindConfessionData(CpLoveConfessionResult result) {
        if (result == null) {
            return;
        }
        CpLoveConfessionResult.DataBean dataBean = result.getData();
        // Image loads are skipped for empty URLs, so those views keep whatever the layout gives
        // them.
        if (StringUtils2.isNotEmpty(dataBean.getBg_2())) {
            ImageLoader.getInstance().displayWithPlaceholder(this, dataBean.getBg_2(), topBgImage, 0);
        }
        if (dataBean.getMy_user() != null) {
            CpLoveConfessionResult.UserBean userBean = dataBean.getMy_user();
            ImageLoader.getInstance().displayDefault(this, userBean.getAvatar(), myAvatarImage);
        }
        if (dataBean.getTo_user() != null) {
            CpLoveConfessionResult.UserBean userBean = dataBean.getTo_user();
            // The recipient id is captured here and read later by sendSelectedGift.
            toUserId = userBean.getUserid();
            ImageLoader.getInstance().displayDefault(this, userBean.getAvatar(), toAvatarImage);
        }
        if (StringUtils2.isNotEmpty(dataBean.getGift_bg())) {
            ImageLoader.getInstance().displayWithPlaceholder(this, dataBean.getGift_bg(), giftBgImage, 0);
        }
        // The right button and the bottom text are shown only when their config is present; the
        // tag stored on each view is what onClick later dispatches.
        if (dataBean.getRight_button() != null) {
            rightButtonView.setVisibility(View.VISIBLE);
            rightButtonText.setText(dataBean.getRight_button().getText());
            rightButtonView.setTag(dataBean.getRight_button().getTag());
        } else {
            rightButtonView.setVisibility(View.GONE);
        }
        if (dataBean.getBottom_desc() != null) {
            bottomDescView.setVisibility(View.VISIBLE);
            bottomDescView.setText(dataBean.getBottom_desc().getText());
            bottomDescView.setTag(dataBean.getBottom_desc().getTag());
        } else {
            bottomDescView.setVisibility(View.GONE);
        }
        // An empty label leaves the button text from the layout in place.
        if (StringUtils2.isNotEmpty(dataBean.getGift_send_button())) {
            giftSendButton.setText(dataBean.getGift_send_button());
        }
        cpDescView.setText(dataBean.getCp_desc());
        // Replaces the grid contents; the is_default flags that arrive with the list decide which
        // gift starts out selected.
        giftAdapter.setNewData(dataBean.getGift_list());
    }

    @Override
    public void showConfession(CpLoveConfessionResult result) {
        bindConfessionData(result);
    }

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow_iv:
                finish();
                break;
            // Both views share one path: taps that come too fast are dropped, then a String tag is
            // routed through ConfigResponseParser; a null or non-String tag does nothing.
            case R.id.bottom_desc_text:
            case R.id.right_button_view:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), this);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    // Sends the gift currently marked as selected to the other user
    private void sendSelectedGift() {
        List<CpConfessionGiftBean> selctedList = giftAdapter.getData();
        if (ListUtils.isNotEmpty(selctedList)) {
            CpConfessionGiftBean sendGift = null;
            // The loop does not stop at the first match, so if several beans carry "1" the last
            // one is sent; if none does, nothing is sent.
            for (CpConfessionGiftBean gift : selctedList) {
                if ("1".equals(gift.getIs_default())) {
                    sendGift = gift;
                }
            }
            if (sendGift != null) {
                // Exactly one unit of the gift goes to toUserId, with scene "2" and the cp flag
                // set.
                startService(new Intent(this, SendGiftIntentService.class)
                        .putExtra("gift", sendGift)
                        .putExtra("userId", toUserId)
                        .putExtra("key_from_scene", "2")
                        .putExtra("gift_number", "1")
                        .putExtra("key_from_cp", true));
            }
        }
    }
}
