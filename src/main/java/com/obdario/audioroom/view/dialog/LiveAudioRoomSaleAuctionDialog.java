/*
 * Bottom sheet where a viewer picks one bid option for an auctioned guest. bindData fills the
 * gift, price, tip, guest profile and relation views from a DataBean, keeps that bean in saleData,
 * and loads the option grid from its list. Tapping an option either submits at once or, when the
 * data carries a confirm_popup, first shows a confirm dialog with {price} filled in. While shown,
 * the dialog is registered on EventBus2: one event code refetches the auction by auctionId and
 * rebinds, and another closes the sheet. roomId and auctionId must be set through their setters
 * before the requests that use them.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.AudioRoomSaleAuctionAdapter;
import com.obdario.audioroom.model.AudioRoomGuestInfoBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomSaleAuctionResult;
import com.obdario.audioroom.view.SaleRelationLevelView;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.audioroom.task.AudioRoomSaleAuctionTask;
import com.obdario.audioroom.task.CommonTagQuintFetchTask;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音房拍卖 - 竞拍出价弹窗
 */
public class LiveAudioRoomSaleAuctionDialog extends BaseDialog {
    private AvatarFrameLoadView avatarView;
    private CommonRoundFrameLayout roundLayout;
    private SaleRelationLevelView relationLevelView;
    private ImageView giftImage;
    private ImageView genderIcon;
    private ImageView goldIcon;
    private ViewGroup priceContainer;
    private TextView priceText;
    private TextView offerText;
    private TextView giftNumText;
    private TextView bottomTipsText;
    private RecyclerView giftList;
    private TextView nicknameText;
    private ViewGroup ageContainer;
    private TextView ageText;
    private TextView relationText;
    private View relationDescLayout;
    private ImageView relationIcon;
    private TextView relationDescText;
    private AudioRoomSaleAuctionAdapter adapter;

    /**
     * roomId is used only by submitBid and auctionId only by requestAuction.
     */
    private String roomId;
    private String auctionId;
    /**
     * Last bound data; it stays null until bindData runs, and submitBid and the relation icon do
     * nothing while it is null.
     */
    private AudioRoomSaleAuctionResult.DataBean saleData;

    public LiveAudioRoomSaleAuctionDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog3);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(2131493753, null);
        initViews();
    }

    private void initViews() {
        giftImage = contentView.findViewById(R.id.iv_sale_auction_gift_image);
        priceContainer = contentView.findViewById(R.id.ll_sale_auction_price_container);
        goldIcon = contentView.findViewById(R.id.iv_sale_auction_price_icon);
        priceText = contentView.findViewById(R.id.tv_sale_auction_price_text);
        offerText = contentView.findViewById(R.id.tv_sale_auction_offer_desc);
        giftNumText = contentView.findViewById(R.id.tv_sale_auction_gift_num_tips);
        giftList = contentView.findViewById(R.id.rv_sale_auction_gift_list);
        bottomTipsText = contentView.findViewById(R.id.tv_content);
        avatarView = contentView.findViewById(R.id.av_sale_relation_avatar);
        relationLevelView = contentView.findViewById(R.id.v_sale_auction_relation_level);
        nicknameText = contentView.findViewById(R.id.tv_sale_relation_nickname);
        ageContainer = contentView.findViewById(R.id.ll_sale_relation_age_container);
        genderIcon = contentView.findViewById(R.id.iv_sale_relation_gender_icon);
        ageText = contentView.findViewById(R.id.tv_sale_relation_age_text);
        relationText = contentView.findViewById(R.id.tv_sale_relation_relation_info);
        roundLayout = contentView.findViewById(R.id.crfl_sale_relation_round_ground);
        relationDescLayout = contentView.findViewById(R.id.ll_sale_relation_desc_layout);
        relationIcon = contentView.findViewById(R.id.iv_sale_relation_desc_icon);
        relationDescText = contentView.findViewById(R.id.tv_sale_relation_desc_text);
        relationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the relation icon's tag from the guest info to ConfigResponseParser as a
                // scheme to open.
                if (saleData != null && saleData.getGuest_info() != null) {
                    ConfigResponseParser.handleScheme(saleData.getGuest_info().getRelation_desc_icon_tag(), context);
                }
            }
        });
        // Rounds only the top corners, by 14dp, matching a sheet anchored to the bottom.
        roundLayout.setTopLeftRadius(DensityUtils.dp2px(context, 14));
        roundLayout.setTopRightRadius(DensityUtils.dp2px(context, 14));
        adapter = new AudioRoomSaleAuctionAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(giftList);
        giftList.setNestedScrollingEnabled(false);
        // Three columns, which matches the position > 2 test in the decoration below.
        giftList.setLayoutManager(new GridLayoutManager(context, 3));
        giftList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DensityUtils.dp2px(context, 6);
                outRect.right = DensityUtils.dp2px(context, 6);
                // Positions 0-2 form the first row and get no top gap; from position 3 on, each
                // item gets 6dp above it. For example, item 4 sits in row two with a 6dp gap.
                if (parent.getChildAdapterPosition(view) > 2) {
                    outRect.top = DensityUtils.dp2px(context, 6);
                } else {
                    outRect.top = 0;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped option is captured here so the confirm callback submits that same
                // option.
                AudioRoomSaleAuctionResult.ListBean listBean = (AudioRoomSaleAuctionResult.ListBean) adapter.getData().get(position);
                if (saleData != null && saleData.getConfirm_popup() != null) {
                    // The popup config is round-tripped through JSON into a new DialogButton, so
                    // replacing its content does not change the copy held in saleData for later
                    // taps.
                    String json = new GsonParser().toJsonString(saleData.getConfirm_popup());
                    DialogButton dialogButton = new GsonParser().parse(json, DialogButton.class);
                    String content = dialogButton.getContent();
                    // For example, content "Bid {price}?" with price "100" becomes "Bid 100?";
                    // content without the token is shown unchanged.
                    if (StringUtils2.isNotEmpty(content) && content.contains("{price}")) {
                        dialogButton.setContent(content.replace("{price}", listBean.getPrice()));
                    }
                    CommonUtils.createObdarioDialog(context, dialogButton, true, new ResultCallback() {
                        @Override
                        public void callback(int result, Object obj) {
                            // Result 1 is taken as the confirm choice; any other result leaves the
                            // bid unsent.
                            if (result == 1) {
                                submitBid(listBean);
                            }
                        }

                        @Override
                        public void callback(int result, Object obj1, Object obj2, Object obj3) {
                        }
                    });
                } else {
                    submitBid(listBean);
                }
            }
        });
    }

    private void requestAuction() {
        // With no auctionId set there is nothing to refetch.
        if (StringUtils2.isEmpty(auctionId)) {
            return;
        }
        new AudioRoomSaleAuctionTask(auctionId, new AsyncTaskCallback<AudioRoomSaleAuctionResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleAuctionResult result) {
                // Stops before touching any view if the context is reported invalid.
                if (DeviceHelper.isContextInvalid(context)) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    return;
                }
                // A response that arrives after the sheet has closed is dropped instead of being
                // bound to hidden views.
                if (!isShowing()) {
                    return;
                }
                bindData(result.getData());
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }).executeTask(new Void[0]);
    }

    private void submitBid(AudioRoomSaleAuctionResult.ListBean auctionItem) {
        if (saleData == null) {
            return;
        }
        // submitting is a static flag on the task class shared across instances, so a tap while
        // another bid is in flight is ignored.
        if (CommonTagQuintFetchTask.submitting) {
            return;
        }
        CommonTagQuintFetchTask.submitting = true;
        // Sends the room id, the option's nun, the guest id and bidder_price from the bound data;
        // the fifth argument is passed as an empty string.
        new CommonTagQuintFetchTask(roomId, auctionItem.getNun(), saleData.getGuest_id(), saleData.getBidder_price(), "", new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean tagBean) {
                if (tagBean != null) {
                    ToastUtils.show(tagBean.getContent());
                }
                // Closes only on success; on error the message is toasted and the sheet stays
                // open.
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void dismiss() {
        // Unregistering after dismiss stops auction events from reaching a closed sheet; any
        // exception the bus throws here is swallowed.
        super.dismiss();
        try {
            EventBus2.getInstance().unregister(this);
        } catch (Exception ignore) {
        }
    }

    public void bindData(AudioRoomSaleAuctionResult.DataBean data) {
        if (data == null) {
            return;
        }
        // Stored before any view work so that submitBid and the relation icon use this data.
        saleData = data;
        ImageLoadManager.getInstance().displayWithPlaceholder(context, data.getGift_image(), giftImage, 0);
        // The price row, with its gold icon, appears only when gift_price is non-empty.
        if (StringUtils2.isNotEmpty(data.getGift_price())) {
            priceContainer.setVisibility(View.VISIBLE);
            priceText.setText(data.getGift_price());
            ImageLoadManager.getInstance().displayWithPlaceholder(context, data.getGold_icon(), goldIcon, 0);
        } else {
            priceContainer.setVisibility(View.GONE);
        }
        offerText.setText(data.getOffer_desc());
        giftNumText.setText(data.getGift_num());
        if (StringUtils2.isNotEmpty(data.getBottom_tips_text())) {
            bottomTipsText.setVisibility(View.VISIBLE);
            bottomTipsText.setText(data.getBottom_tips_text());
        } else {
            bottomTipsText.setVisibility(View.GONE);
        }
        // The gift image's top margin depends on whether the count line shows: 12dp when it does,
        // 20dp when it does not.
        if (StringUtils2.isNotEmpty(data.getGift_num())) {
            giftNumText.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) giftImage.getLayoutParams();
            lp.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 12);
            giftImage.setLayoutParams(lp);
        } else {
            giftNumText.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) giftImage.getLayoutParams();
            lp.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 20);
            giftImage.setLayoutParams(lp);
        }
        AudioRoomGuestInfoBean guestInfo = data.getGuest_info();
        // With no guest info, the guest views keep whatever an earlier bind put there.
        if (guestInfo != null) {
            CommonAudioRoomUserBean userinfo = guestInfo.getUserinfo();
            if (userinfo != null) {
                if (StringUtils2.isNotEmpty(userinfo.getAge())) {
                    ageContainer.setVisibility(View.VISIBLE);
                    // UserInfo.MAN selects one age-badge background and gender icon; any other
                    // gender, including empty, gets the other pair.
                    if (UserInfo.MAN.equals(userinfo.getGender())) {
                        ageContainer.setBackgroundResource(2131237161);
                        genderIcon.setBackgroundResource(2131232532);
                    } else {
                        ageContainer.setBackgroundResource(2131237166);
                        genderIcon.setBackgroundResource(2131232531);
                    }
                    ageText.setText(userinfo.getAge());
                } else {
                    ageContainer.setVisibility(View.GONE);
                }
                nicknameText.setText(userinfo.getNickname());
                // The frame is applied through AvatarFrameManager, and the avatar image is then
                // loaded into the frame view's inner avatar view.
                AvatarFrameManager.getInstance().setAvatarFrame(userinfo.getAvatar_frame_image(), userinfo.getAvatar_frame_image_anim(), avatarView, "marry_live");
                ImageLoadManager.getInstance().displayUrlWithPlaceholder(getContext(), userinfo.getAvatar(), avatarView.getAvatarView(), 0);
            }
            relationText.setText(guestInfo.getTop_relation_info());
            relationLevelView.updateLevel(guestInfo.getRelation_level(), guestInfo.getRelation_name());
            if (StringUtils2.isNotEmpty(guestInfo.getRelation_desc())) {
                relationDescLayout.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().displayWithPlaceholder(relationIcon.getContext(), guestInfo.getRelation_desc_icon(), relationIcon, 0);
                relationDescText.setText(guestInfo.getRelation_desc());
                // After 2 seconds the text is marked selected, which is what lets a marquee
                // TextView start scrolling; the isShowing check skips this if the sheet closed in
                // the meantime.
                relationDescText.postDelayed(() -> {
                    if (isShowing()) {
                        relationDescText.setSelected(true);
                    }
                }, 2000);
            } else {
                relationDescLayout.setVisibility(View.GONE);
            }
        }
        // The grid's data is replaced wholesale by this bind's list.
        adapter.setNewData(data.getList());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // Event 015 triggers a refetch and rebind, event 017 closes the sheet, and other codes are
        // ignored; MAIN mode runs both on the UI thread.
        if ("audio_EVENT_CODE_015".equals(event.getEventCode())) {
            requestAuction();
        } else if ("audio_EVENT_CODE_017".equals(event.getEventCode())) {
            dismiss();
        }
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    @Override
    public void show() {
        // Registration follows super.show so that events arrive only while the sheet is shown; a
        // repeated registration, which the bus rejects, is swallowed.
        super.show();
        try {
            EventBus2.getInstance().register(this);
        } catch (Exception ignore) {
        }
    }
}
