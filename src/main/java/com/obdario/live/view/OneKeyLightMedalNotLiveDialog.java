/*
 * Shows a full-screen medal dialog with a title, an image, a name, an optional bonus tip and a
 * grid of gifts, and lets the user light the medal in one step or send a single gift from the
 * grid. Callers fill it through setters before it is shown, and onCreateView reads those fields
 * once. The one-key action starts MedalGiftListTask with this dialog as its callback. onDataLoaded
 * then branches on whether a ContentFragment was supplied: with one, the returned gifts are sent
 * and animated through it; without one, the list is handed to a chat or medal-list activity. The
 * dialog subscribes to EventBus from onCreate to onDestroy so an outside event can close it.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.airdrop.view.MaxHeighGridView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.adapter.GiftAdapter2;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.MedalGiftsResult;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.live.task.MedalGiftListTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 徽章一键点亮，不在直播间时提示
 */
public class OneKeyLightMedalNotLiveDialog extends DialogFragment implements DataCallback, View.OnClickListener {
    /**
     * Display values set by the caller; onCreateView copies them into the views once, so setting
     * them after the view exists does not refresh the screen.
     */
    private String title;
    private String imageUrl;
    private String charmValue;
    private String medalId;
    private String medalName;
    private String tipMessage;

    private ImageView closeView;
    private ContentFragment contentFragment;
    private GiftAdapter2 giftAdapter;
    private TextView titleText;
    private ImageView medalImage;
    private TextView tipText;
    private TextView charmText;
    private Button actionButton;
    private TextView nameText;
    private Button leftButton;

    private com.obdario.chat.view.face.FaceGifHelper faceHelper;
    /**
     * Value that onDataLoaded compares with its identify argument; results carrying any other
     * identify value are ignored.
     */
    public static int GIFT_REQUEST_CODE=1;
    /**
     * Coin count parsed from the "goldcoin" preference; it keeps its previous value (0 at first)
     * when the preference is blank, and sendGift re-reads it before each balance check.
     */
    private int goldCoinBalance=0;
    /**
     * User the medal or gift is for; it is passed to the light-medal task, to the restriction
     * checks and to the started activities and service.
     */
    private String receiverId="";
    private MaxHeighGridView giftGrid;
    private String userId = "";
    private String extraParam = "";
    /**
     * Gifts shown in the grid; setGifts replaces the list reference and onCreateView hands that
     * same list to the adapter.
     */
    private List<Gift> gifts=new ArrayList<Gift>();
    /**
     * When non-empty, these replace the single action button with one or two configurable buttons
     * whose String tags are dispatched in onClick.
     */
    private List<MedalGiftsResult.ButtonBean> buttonBeans; // 按钮列表

    private DisplayImageOptions imageOptions;
    private Button rightButton;
    private ViewGroup buttonLayout;
    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }
    public void setMedalId(String medalId) {
        this.medalId =medalId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl =imageUrl;
    }

    public void setTitle(String title) {
        this.title =title;
    }

    public void setCharmValue(String charmValue) {
        this.charmValue =charmValue;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam =extraParam;
    }

    public void setMedalName(String medalName) {
        this.medalName =medalName;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setFaceHelper(com.obdario.chat.view.face.FaceGifHelper faceHelper) {
        this.faceHelper = faceHelper;
    }

    /**
     * Receives the MedalGiftListTask result. errno 0 carries the gifts needed to light the medal,
     * errno 619 leads to a recharge prompt, and any other errno shows a toast and keeps the dialog
     * open so the user can try again.
     */
    @Override
    public void onDataLoaded(int identify, Map<String,Object> resultMap) {
        if(identify==GIFT_REQUEST_CODE) {
            int errno=(int) resultMap.get("errno");
            final List<Gift> temp = (List<Gift>) resultMap.get("gifts");
            if (errno == 0) {

                if(contentFragment!=null){

                    // Each returned gift goes through the same steps as sendGift: the send count
                    // comes from the gift's own number, and a LiveGift built from the gift, the
                    // logged-in sender and the fragment's target drives the animation.
                    for (Gift gift : temp) {
                        contentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
                        contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
                        contentFragment.anchorFlag=true;
                        gift.setDesc(contentFragment.getGiftDesc());
                        contentFragment.sendGiftMessage(gift);
                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(gift.getId());
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setImage(gift.getImage());
                        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                        liveGift.setGiftCount(String.valueOf(gift.getNum()));
                        liveGift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        liveGift.setGiftNum(gift.getNum());
                        liveGift.setGiftReceiverId(contentFragment.getTargetUserId());
                        liveGift.setGiftReceiver(contentFragment.getTargetShowName());
                        contentFragment.showGiftAnimation(liveGift);
                    }
                    if (contentFragment!=null) {
                        contentFragment.requestGoldCoin();
                    }
                }else {
                    // Without a ContentFragment the dialog cannot send anything itself. The list
                    // goes to NewChatActivity when that activity hosts the dialog, and otherwise
                    // to the medal-list activity instances.
                    if (getContext() instanceof NewChatActivity) {
                        ((NewChatActivity) getContext()).showLightMedalDialog(temp, receiverId);
                    } else {
                        // The two instance checks are independent, so if both activities exist,
                        // both receive the list.
                        if (GetMedalListActivity.instance != null) {
                            GetMedalListActivity.instance.confirmLightMedal(temp, receiverId);
                        }
                        if (GetMedalListNewActivity.instance != null) {
                            GetMedalListNewActivity.instance.showConfirmDialog(temp, receiverId);
                        }
                    }
                }
                dismiss();
            } else if(errno==619) {
                if(contentFragment!=null){
                    contentFragment.showRechargeDialog(contentFragment.currentUserId2);
                }else {
                    // gotoRecharge returns true only when it showed a first-charge confirm dialog;
                    // returning here skips dismiss and leaves this dialog open underneath.
                    if(gotoRecharge()) return;
                }
                dismiss();
            } else {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(ApplicationBase.instance,"送礼失败!",0).show();
            }
        }
    }
    public String getReceiverId() {
        return receiverId;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public String getCharmValue() {
        return charmValue;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof String) {
            String url = (String) v.getTag();
            if (url.startsWith("obdario://tag_confirm")) {
                requestLightMedal();
            } else if (url.startsWith("obdario://close")) {
                openFriendPicker();
            } else {
                ConfigResponseParser.handleTag(url, v.getContext());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onMessageEvent can close the dialog for as
        // long as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.control_dialog_user_one_key_medal, container, false);
        // A blank preference leaves goldCoinBalance unchanged; otherwise the stored text is parsed
        // as an int.
        if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin",""))) {
            goldCoinBalance = Integer.parseInt(PreferenceUtils.getString("goldcoin",""));
        }


        giftGrid=view.findViewById(R.id.gv_gift_list);
        closeView =view.findViewById(R.id.iv_close);
        titleText =view.findViewById(R.id.tv_medal_name);
        medalImage =view.findViewById(R.id.iv_load_url);
        // The image loader shows the same placeholder while loading and on failure. RGB_565 uses
        // two bytes per pixel instead of the four of ARGB_8888, and results are cached in memory.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.bg_load_image)
                .showImageOnFail(R.drawable.bg_load_image)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        tipText =view.findViewById(R.id.tv_tip_message);
        charmText = view.findViewById(R.id.tv_get_charm_desc);
        leftButton = view.findViewById(R.id.btn_left);
        buttonLayout = view.findViewById(R.id.ll_btn_layout);
        rightButton = view.findViewById(R.id.btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // The tip and charm texts are filled only when there is no ContentFragment; otherwise they
        // keep whatever the layout defines.
        if (contentFragment == null) {
            // The bonus line appears only for a charm value that is non-blank and not "0".
            if (!StringUtil2.isBlank(getCharmValue()) && !"0".equals(getCharmValue())) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("点亮可获得" + getCharmValue() + "威望值加成");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipText.getText().toString());
                // The fixed prefix 点亮可获得 is 5 characters long, so the span covers exactly the
                // value. For example, a charm value "20" colours indices 5 to 7.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3")), 5, 5 + getCharmValue().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setText(spannableStringBuilder);
            } else {
                tipText.setVisibility(View.GONE);
            }
            charmText.setVisibility(View.VISIBLE);
            // With a FaceGifHelper the tip message is rendered with face spans; without one it is
            // set as plain text.
            if (faceHelper != null) {
                faceHelper.showFaceSpansNoTags(getTipMessage(), charmText, getTipMessage(), null, null,true);
            } else {
                charmText.setText(getTipMessage());
            }
        }

        nameText =view.findViewById(R.id.tv_need_desc);
        actionButton =view.findViewById(R.id.btn_confirm);
        giftAdapter =new GiftAdapter2(getActivity());
        // The adapter gets the same ContentFragment, which may be null.
        giftAdapter.setContentFragment(contentFragment);
        giftGrid.setAdapter(giftAdapter);
        giftAdapter.setGifts(gifts);
        giftAdapter.notifyDataSetChanged();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleText.setText(title);
        nameText.setText(" "+medalName);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ImageLoader.getInstance().displayImage(imageUrl,medalImage,imageOptions);
        // One bean shows only the left button and two beans show both. Sizes above two show the
        // button row but set no text or tag on either button.
        if (ListUtils.isNotEmpty(buttonBeans)) {
            actionButton.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            if (buttonBeans.size() == 1) {
                rightButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(buttonBeans.get(0).getButton_text());
                leftButton.setTag(buttonBeans.get(0).getButton_tag());
            } else if (buttonBeans.size() == 2) {
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(buttonBeans.get(0).getButton_text());
                leftButton.setTag(buttonBeans.get(0).getButton_tag());
                rightButton.setText(buttonBeans.get(1).getButton_text());
                rightButton.setTag(buttonBeans.get(1).getButton_tag());
            }
        } else {
            actionButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        }

        // Only the label differs; both labels trigger requestLightMedal.
        if (contentFragment == null) {
            actionButton.setText("一键点亮");
        } else {
            actionButton.setText("一键送出");
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLightMedal();
            }
        });
        // A gift whose show_popup is "1" opens its detail screen; any other gift is sent at once.
        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gift gift = giftAdapter.getGifts().get(position);
                if ("1".equals(gift.getShow_popup())) { // 礼物详情页
                    openGiftDetail(gift);
                } else {
                    sendGift(gift);
                }
            }
        });

        float fontScale = ViewHelper.getInstance().getFontScale();
        if (fontScale > 1) {
            // For font scales above 1, the charm text is cut to 8/scale lines with an ellipsis at
            // the end. For example, scale 1.3 gives 8/1.3 = 6.15, truncated to 6 lines.
            charmText.setMaxLines((int)(8.0f / fontScale));
            charmText.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }

    /**
     * A restricted receiver closes the dialog instead of opening details. Otherwise the detail
     * screen gets the receiver, the gift, the medal id, type 8 and the gift number parsed to an
     * int (0 when it cannot be parsed). The dialog itself stays open.
     */
    private void openGiftDetail(Gift gift) {
        if (LiveConfig2.getInstance().checkUserRestricted(getReceiverId())) {
            dismiss();
            return;
        }

        if (getContext() != null) {
            Intent intent = new Intent(getContext(), GiftDetailActivity.class);
            intent.putExtra("receiver_id", getReceiverId());
            intent.putExtra("gift", gift);
            intent.putExtra("medalId", medalId);
            intent.putExtra("type", 8);//赠送徽章 type=8
            intent.putExtra("gift_total", StringUtil2.parseIntOrZero(gift.getNum()));
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Opens FriendsActivity with mode 2, user type "2" and the medal id, then closes the dialog.
     */
    private void openFriendPicker() {
        Intent intent = new Intent(getContext(), FriendsActivity.class);
        intent.putExtra("FRIEND_MODE", 2);
        intent.putExtra("choose_user_type", "2");
        intent.putExtra("medal_id", medalId);
        startActivity(intent);
        dismiss();
    }

    /**
     * Sends one grid gift. With a ContentFragment, the price is compared with getOnlineCount(); a
     * null gift, an empty price or a higher price opens the recharge dialog. Otherwise, unless the
     * target is restricted, the gift is sent and animated as in onDataLoaded. Without a fragment,
     * the coin balance is checked, the SendGiftIntentService is started and a medal-list refresh
     * is broadcast. Every path except the insufficient-coin one ends in dismiss.
     */
    private void sendGift(Gift gift){
        if(contentFragment!=null){
            if (gift == null || StringUtil.stringEmpty(gift.getPrice())
                    || Integer.parseInt(gift.getPrice()) > contentFragment.getOnlineCount()){
                contentFragment.showRechargeDialog(contentFragment.currentUserId2);
            } else {
                if (LiveConfig2.getInstance().checkUserRestricted(contentFragment.getTargetUserId())) {
                    dismiss();
                    return;
                }

                contentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
                contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
                contentFragment.anchorFlag=true;
                gift.setDesc(contentFragment.getGiftDesc());
                contentFragment.sendGiftMessage(gift);
                LiveGift liveGift = new LiveGift();
                liveGift.setId(gift.getId());
                liveGift.setPrice(gift.getPrice());
                liveGift.setImage(gift.getImage());
                liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                liveGift.setGiftCount(String.valueOf(gift.getNum()));
                liveGift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
                liveGift.setName(gift.getName());
                liveGift.setMulti(gift.getMulti());
                liveGift.setAnim_type(gift.getAnim_type());
                liveGift.setGiftNum(gift.getNum());
                liveGift.setGiftReceiverId(contentFragment.getTargetUserId());
                liveGift.setGiftReceiver(contentFragment.getTargetShowName());
                contentFragment.showGiftAnimation(liveGift);
                contentFragment.requestGoldCoin();
            }
        } else {
            if (LiveConfig2.getInstance().checkUserRestricted(getReceiverId())) {
                dismiss();
                return;
            }
            if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
                goldCoinBalance = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
            }
            // The fresh preference value is used, so a balance changed elsewhere is seen. For
            // example, a balance of 100 passes for a price of 30, while a balance of 0 fails even
            // for a price of 0 because currentGold must be positive.
            int currentGold = goldCoinBalance;

            if (gift != null && !StringUtil.stringEmpty(gift.getPrice())
                    && currentGold > 0 && currentGold >= Integer.parseInt(gift.getPrice())) {
                if (gift != null) {
                    // Only a single gift is sent from this grid, matching the "1" passed as
                    // gift_number.
                    gift.setNum("1");

                    if (getActivity() != null) {
                        // When interceptGiftSend returns true, neither the service nor the
                        // broadcast happens, but the dialog is still dismissed below.
                        if (!LiveConfig2.getInstance().interceptGiftSend(medalId, gift, "1",false)) {
                            Intent service = new Intent(getActivity(), SendGiftIntentService.class);
                            service.putExtra("gift", gift);
                            service.putExtra("userId",getReceiverId());
                            service.putExtra("mBlog_id", 0);
                            service.putExtra("gift_number", "1");
                            getActivity().startService(service);

                            Intent intentSend = new Intent(BroadcastActions.activityRefreshMedalList).putExtra("KEY_DATA", medalId);
                            getActivity().sendBroadcast(intentSend);
                        }
                    }
                }
            } else {
                // On insufficient coins the method returns before dismiss, so this dialog stays
                // behind the recharge prompt.
                gotoRecharge();
                return;
            }
        }
        dismiss();
    }

    /**
     * Checks the possible hosts in order: GetMedalListActivity, then GetMedalListNewActivity, then
     * a hosting NewChatActivity. For the first one present during a first charge, it shows a
     * confirm dialog and returns true at once. Otherwise each present host gets its own
     * low-balance handling and the check moves on. It returns false when no first-charge dialog
     * was shown, including when no host exists. For NewChatActivity both branches show the same
     * dialog and differ only in the return value.
     */
    private boolean gotoRecharge() {
        if (GetMedalListActivity.instance != null) {
            if (CommonUtils.isFirstCharge()) {
                CommonUtils.showConfirmDialog(GetMedalListActivity.instance, "");
                return true;
            }
            GetMedalListActivity.instance.showInsufficientCoinDialog();
        }

        if (GetMedalListNewActivity.instance != null) {
            if (CommonUtils.isFirstCharge()) {
                CommonUtils.showConfirmDialog(GetMedalListNewActivity.instance, "");
                return true;
            }
            GetMedalListNewActivity.instance.syncUserInfo();
        }

        if (getContext() instanceof NewChatActivity) {
            if (CommonUtils.isFirstCharge()) {
                CommonUtils.showConfirmDialog((NewChatActivity)getContext(), "");
                return true;
            }
            CommonUtils.showConfirmDialog((NewChatActivity)getContext(), "");
        }
        return false;
    }

    /**
     * 点亮徽章
     */
    private void requestLightMedal() {
        // A restricted receiver makes the request stop silently, with the dialog left open.
        if (LiveConfig2.getInstance().checkUserRestricted(receiverId)) {
            return;
        }
        // Parameters go in the order medal id, receiver id, extra parameter, and the result comes
        // back through onDataLoaded.
        new MedalGiftListTask(this).start(new String[]{medalId, receiverId, extraParam});
    }

    /**
     * Runs on the main thread so dismiss can touch the dialog; only event code me_EVENT_CODE_024
     * closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        if ("me_EVENT_CODE_024".equals(event.getEventCode())) {
            dismiss();
        }
    }

    public void setButtonBeans(List<MedalGiftsResult.ButtonBean> buttonBeans) {
        this.buttonBeans = buttonBeans;
    }

    /**
     * Must be set before the view is created, because it decides both what onCreateView shows and
     * which send path runs.
     */
    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment=contentFragment;

    }

    public void setDismissible(boolean b) {
    }

}
