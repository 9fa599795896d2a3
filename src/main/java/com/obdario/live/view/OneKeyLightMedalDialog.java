/*
 * Shows a medal with the gifts that can light it, and either sends those gifts in one go or sends
 * a single tapped gift. Callers set the medal fields, gift list, receiver and optional host
 * fragment through the setters before the view is created, because onCreateView reads them once.
 * The host decides the mode: a ContentFragment, a PrivateContentFragment, or neither, in which
 * case the GetMedalListActivity or GetMedalListNewActivity static instances are notified. The
 * light button starts MedalGiftListTask with this dialog as callback, and onDataLoaded routes the
 * result by errno and mode. The dialog subscribes to EventBus from onCreate until onDestroy so a
 * broadcast event can close it.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.airdrop.view.MaxHeighGridView;
import com.obdario.common.callback.DataCallback;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.GiftAdapter2;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.live.task.MedalGiftListTask;
import com.obdario.privatelive.fragment.PrivateContentFragment;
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

public class OneKeyLightMedalDialog extends DialogFragment implements DataCallback {
    public static String TAG = "OneKeyLightMedalDialog";
    /**
     * Action code that onDataLoaded handles; results carrying any other action are ignored.
     */
    public static int REQUEST_GIFTS = 1;

    /**
     * Text for the extra line, shown only when no host fragment is set.
     */
    private String extraValue = "";
    private String medalDesc;
    private String medalName;
    private String medalImageUrl;
    /**
     * Bonus amount as text; the bonus line is hidden when it is blank or exactly "0".
     */
    private String bonusValue = "";

    private String receiverId = "";
    private String currentUserId = "";
    private GiftAdapter2 adapter;

    /**
     * Gift list handed to the adapter in onCreateView; replacing it after the view exists does not
     * update the grid.
     */
    private List<Gift> gifts = new ArrayList<>();
    private ImageView closeButton;
    private DisplayImageOptions imageOptions;
    private ImageView medalImage;
    private TextView nameText;
    private TextView countText;
    private TextView bonusText;
    private TextView extraText;
    private Button lightButton;
    private MaxHeighGridView giftGrid;

    /**
     * When this is set, the dialog works in live-room mode and takes precedence over
     * privateContentFragment in every branch.
     */
    private ContentFragment contentFragment;
    private PrivateContentFragment privateContentFragment;
    /**
     * Third argument passed to MedalGiftListTask; stays empty unless set.
     */
    private String extraParam = "";
    private String medalId;
    private String medalType = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent can dismiss the dialog
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.DialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialog_onekeylight_medal, viewGroup, false);
        giftGrid = view.findViewById(R.id.gift_gridview);
        closeButton = view.findViewById(R.id.iv_close);
        nameText = view.findViewById(R.id.tv_name);
        medalImage = view.findViewById(R.id.img_medal);
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.gift_goods_default_image)
                .showImageOnFail(R.drawable.gift_goods_default_image)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // 展示加成文案
        bonusText = view.findViewById(R.id.tv_bonus);
        extraText = view.findViewById(R.id.tv_extra);
        // The bonus and extra lines are filled in only when there is no host fragment; otherwise
        // they keep whatever visibility the layout gives them.
        if (null == contentFragment && null == privateContentFragment) {
            if (!StringUtil2.isBlank(getBonusValue()) && !"0".equals(getBonusValue())) {
                bonusText.setVisibility(View.VISIBLE);
                bonusText.setText("点亮可获得" + getBonusValue() + "威望值加成");

                // Rebuilds the text as a spannable so the bonus number alone can be tinted.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(bonusText.getText().toString());
                // The fixed prefix before the number is five characters, so the span runs from 5
                // to 5 plus the value length; with a bonus of "20" it colours characters 5 to 7.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3")), 5, getBonusValue().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                bonusText.setText(spannableString);
            } else {
                bonusText.setVisibility(View.GONE);
            }
            extraText.setVisibility(View.VISIBLE);
            extraText.setText(getExtraValue());
        }

        countText = view.findViewById(R.id.tv_appearance_rate);
        lightButton = view.findViewById(R.id.btn_ok);
        adapter = new GiftAdapter2(getActivity());
        // The adapter gets the same host fragments, so it knows the mode too; both may be null.
        adapter.setContentFragment(contentFragment);
        adapter.setPrivateFragment(privateContentFragment);
        giftGrid.setAdapter(adapter);
        // The grid reads from this list, and the item click handler looks up gifts through
        // adapter.getGifts() by position.
        adapter.setGifts(gifts);
        adapter.notifyDataSetChanged();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        nameText.setText(medalName);
        // The leading space keeps the description apart from the text before it in the layout.
        countText.setText(" " + medalDesc);
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");

        ImageLoader.getInstance().displayImage(medalImageUrl, medalImage, imageOptions);

        // Only the label differs between modes; the click handler is the same either way.
        if (null == contentFragment && null == privateContentFragment) {
            lightButton.setText("一键点亮");
        } else {
            lightButton.setText("一键送出");
        }

        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a restricted receiver the click does nothing and no request starts.
                if (LiveConfig2.getInstance().isRestricted(receiverId)) {
                    return;
                }

                // Argument order is medal id, receiver id, extra parameter; the result comes back
                // through onDataLoaded with this dialog as the callback.
                new MedalGiftListTask(OneKeyLightMedalDialog.this).startTask(new String[]{medalId, receiverId, extraParam});
            }
        });

        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gift gift = adapter.getGifts().get(position);
                // A gift whose show_popup is "1" opens a detail screen instead of being sent at
                // once.
                if ("1".equals(gift.getShow_popup())) {
                    showGiftDetail(gift);
                } else {
                    sendGift(gift);
                }
            }
        });

        ViewGroup medalContainer = view.findViewById(R.id.layout_onekey_medal);
        ViewHelper.getInstance().applyButtonStyle(lightButton);
        ViewHelper.getInstance().applyViewStyle(nameText, bonusText, extraText, medalContainer);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so dismiss can be called directly; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        if ("me_EVENT_CODE_024".equals(message.getCode())) {
            dismiss();
        }
    }

    /**
     * Handles the one-key result. On errno 0 the gifts are sent through the host or handed to a
     * medal list activity; on 619 the host's or activity's coin prompt path runs; on any other
     * value a toast is shown and the dialog stays open.
     */
    @Override
    public void onDataLoaded(int action, Map<String, Object> data) {
        if (action == REQUEST_GIFTS) {
            // The map is expected to hold an int under "errno" and a gift list under "gifts".
            int errno = (int) data.get("errno");
            List<Gift> gifts = (List<Gift>) data.get("gifts");
            if (errno == 0) {
                if (null != contentFragment) {
                    // Each gift is sent and animated on its own; the click counters are
                    // overwritten per gift, so after the loop they hold the last gift's count.
                    for (Gift gift : gifts) {
                        // Counters are set before sendGiftMessage so the message for this gift
                        // uses its count; a count of "5" sets multiClickNum to "5" and
                        // totalMultiGiftNum to 5.
                        contentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
                        contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
                        contentFragment.anchorFlag = true;
                        gift.setDesc(contentFragment.getRoomName());
                        contentFragment.sendGiftMessage(gift);
                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(gift.getId());
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setImage(gift.getImage());
                        // Sender details come from the current user, receiver details from the
                        // host fragment.
                        liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
                        liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
                        liveGift.setGiftCount(String.valueOf(gift.getNum()));
                        liveGift.setGiftSenderId(ApplicationBase.getCurrentUser().getUserid());
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        liveGift.setGiftNum(gift.getNum());
                        liveGift.setGiftReceiverId(contentFragment.getTargetUserId());
                        liveGift.setGiftReceiver(contentFragment.getTargetShowName());
                        contentFragment.broadcastGiftAnimation(liveGift);
                    }

                    if (null != contentFragment) {
                        // Requested once after all gifts, not once per gift.
                        contentFragment.requestGoldCoin();
                    }
                } else if (null != privateContentFragment) {
                    for (Gift gift : gifts) {
                        privateContentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
                        privateContentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
                        privateContentFragment.isAnchorMode = true;
                        gift.setDesc(privateContentFragment.getRoomName());
                        privateContentFragment.sendGiftMessage(gift);
                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(gift.getId());
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setImage(gift.getImage());
                        liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
                        liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
                        liveGift.setGiftCount(String.valueOf(gift.getNum()));
                        liveGift.setGiftSenderId(ApplicationBase.getCurrentUser().getUserid());
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        liveGift.setGiftNum(gift.getNum());
                        // In the private room the receiver id comes from getCurrentUserId and the
                        // name from getTitleText.
                        liveGift.setGiftReceiverId(privateContentFragment.getCurrentUserId());
                        liveGift.setGiftReceiver(privateContentFragment.getTitleText());
                        privateContentFragment.broadcastGiftAnimation(liveGift);
                    }

                    if (null != privateContentFragment) {
                        privateContentFragment.requestGoldCoin();
                    }
                } else {
                    // With no host fragment, each medal list activity that has a live instance is
                    // passed the gifts and receiver; both can be notified.
                    if (null != GetMedalListActivity.instance) {
                        GetMedalListActivity.instance.confirmLightMedal(gifts, receiverId);
                    }
                    if (null != GetMedalListNewActivity.instance) {
                        GetMedalListNewActivity.instance.showConfirmDialog(gifts, receiverId);
                    }
                }

                // Dismissed only after the results have been handed on.
                dismiss();
            } else if (errno == 619) {
                if (null != contentFragment) {
                    contentFragment.showRechargeTips(contentFragment.currentUserId2);
                } else if (null != privateContentFragment) {
                    privateContentFragment.showRechargeTips(privateContentFragment.anchorId2);
                } else {
                    if (null != GetMedalListActivity.instance) {
                        // On first charge a confirm dialog is shown and the method returns early,
                        // leaving this dialog open; otherwise the activity's own prompt runs and
                        // the dialog is dismissed.
                        if (CommonUtils.isFirstCharge()) {
                            CommonUtils.showConfirmDialog(GetMedalListActivity.instance, "");
                            return;
                        }
                        GetMedalListActivity.instance.showInsufficientCoinDialog();
                    }

                    if (null != GetMedalListNewActivity.instance) {
                        if (CommonUtils.isFirstCharge()) {
                            CommonUtils.showConfirmDialog(GetMedalListNewActivity.instance, "");
                            return;
                        }
                        GetMedalListNewActivity.instance.syncUserInfo();
                    }
                }
                dismiss();
            } else {
                // Any other errno only shows a toast; the dialog stays open so the user can retry.
                Toast.makeText(ApplicationBase.appContext,"送礼失败!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getBonusValue() {
        return bonusValue;
    }

    public void setBonusValue(String bonusValue) {
        this.bonusValue = bonusValue;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public void setMedalImageUrl(String medalImageUrl) {
        this.medalImageUrl = medalImageUrl;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMedalDesc(String medalDesc) {
        this.medalDesc = medalDesc;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    public void setPrivateContentFragment(PrivateContentFragment privateContentFragment) {
        this.privateContentFragment = privateContentFragment;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setMedalType(String medalType) {
        this.medalType = medalType;
    }

    /**
     * The flag is accepted and ignored.
     */
    public void setDismissable(boolean cancelable) {

    }

    /**
     * Sends one tapped gift. In host modes the gift is first checked against a count from the
     * host, then sent and animated like one entry of the one-key loop; with no host it goes to
     * SendGiftIntentService with a count of one. Every path ends in dismiss.
     */
    private void sendGift(Gift gift) {
        if (null != contentFragment) {
            // A null gift or blank price also leads to the recharge tips; otherwise the price is
            // parsed as an int and compared with getOnlineCount, so a price of 100 against a count
            // of 80 goes to the tips.
            if (null == gift || StringUtil.stringEmpty(gift.getPrice()) || Integer.parseInt(gift.getPrice()) > contentFragment.getOnlineCount()) {
                contentFragment.showRechargeTips(contentFragment.currentUserId2);
                dismiss();
                return;
            }
            if (LiveConfig2.getInstance().isRestricted(contentFragment.getTargetUserId())) {
                dismiss();
                return;
            }
            contentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
            contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
            contentFragment.anchorFlag = true;
            gift.setDesc(contentFragment.getRoomName());
            contentFragment.sendGiftMessage(gift);
            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setPrice(gift.getPrice());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
            liveGift.setGiftCount(String.valueOf(gift.getNum()));
            liveGift.setGiftSenderId(ApplicationBase.getCurrentUser().getUserid());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setGiftNum(gift.getNum());
            liveGift.setGiftReceiverId(contentFragment.getTargetUserId());
            liveGift.setGiftReceiver(contentFragment.getTargetShowName());
            contentFragment.broadcastGiftAnimation(liveGift);
            contentFragment.requestGoldCoin();
        } else if (null != privateContentFragment) {
            // The private room compares the price with getMedalCount instead.
            if (null == gift || StringUtil.stringEmpty(gift.getPrice()) || Integer.parseInt(gift.getPrice()) > privateContentFragment.getMedalCount()) {
                privateContentFragment.showRechargeTips(privateContentFragment.anchorId2);
                dismiss();
                return;
            }
            if (LiveConfig2.getInstance().isRestricted(privateContentFragment.getCurrentUserId())) {
                dismiss();
                return;
            }
            privateContentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
            privateContentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
            privateContentFragment.isAnchorMode = true;
            gift.setDesc(privateContentFragment.getRoomName());
            privateContentFragment.sendGiftMessage(gift);
            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setPrice(gift.getPrice());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
            liveGift.setGiftCount(String.valueOf(gift.getNum()));
            liveGift.setGiftSenderId(ApplicationBase.getCurrentUser().getUserid());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setGiftNum(gift.getNum());
            liveGift.setGiftReceiverId(privateContentFragment.getCurrentUserId());
            liveGift.setGiftReceiver(privateContentFragment.getTitleText());
            privateContentFragment.broadcastGiftAnimation(liveGift);
            privateContentFragment.requestGoldCoin();
        } else {
            if (LiveConfig2.getInstance().isRestricted(getReceiverId())) {
                dismiss();
                return;
            }
            if (null != gift) {
                // Standalone sends always use one item, both on the gift and in the service
                // extras.
                gift.setNum("1");
                // interceptGiftSend returning true stops the send; a detached fragment also skips
                // it, and the dialog is still dismissed below.
                if (null != getActivity() && !LiveConfig2.getInstance().interceptGiftSend(medalId, gift, "1", false)) {
                    getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", getReceiverId()).putExtra("mBlog_id", 0).putExtra("gift_number", "1"));
                    // Tells medal list screens to refresh for this medal after the send service is
                    // started.
                    getActivity().sendBroadcast(new Intent(BroadcastActions.activityRefreshMedalList).putExtra("KEY_DATA", medalId));
                }
            }
        }
        dismiss();
    }

    /**
     * Opens the gift detail screen with the receiver, gift, medal id and the gift's count parsed
     * as an int; it does not dismiss the dialog unless the receiver is restricted.
     */
    private void showGiftDetail(Gift gift) {
        if (LiveConfig2.getInstance().isRestricted(getReceiverId())) {
            dismiss();
            return;
        }
        // Without a context there is nothing to start the activity from, so the tap is ignored.
        if (null == getContext() || null == gift) {
            return;
        }
        Intent intent = new Intent(getContext(), GiftDetailActivity.class);
        intent.putExtra("receiver_id", getReceiverId());
        intent.putExtra("gift", gift);
        intent.putExtra("type", 8);
        intent.putExtra("medalId", medalId);
        intent.putExtra("gift_total", StringUtil.cInt(gift.getNum()));
        getContext().startActivity(intent);
    }

    public String getReceiverId() {
        return receiverId;
    }
}
