/*
 * Shows a bottom-style dialog where the user picks how many of one gift to give, sees the coin
 * total, and sends it. Callers must set the gift and any other inputs through the setters before
 * the view is built, because onCreateView reads them once. Sending takes one of two paths: with a
 * live fragment set, the coin balance is cut locally and the fragment sends and animates the gift;
 * without one, a background service sends it and a broadcast asks the medal list to refresh. A
 * coin shortfall leads to a recharge prompt, either through the live fragment or through
 * navigateToRecharge on whichever host screen exists. onDataLoaded handles a gift-request result
 * and routes the gift list back to the host screen.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.MedalGiftsResult;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.common.callback.DataCallback;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the one or two server-configured buttons, and as a data
 * callback for a gift-request result.
 */
public class OneGiftLightMedalNotLiveDialog extends DialogFragment implements DataCallback ,View.OnClickListener {

    private String title;
    private String userId="";
    private String targetUserId="";
    /**
     * Gift being given; its num doubles as the maximum count and the initial count, and its price
     * is the coin cost of one gift.
     */
    private Gift gift;
    private Button sendButton;
    private ImageView giftImageView;
    private TextView titleView;
    private EditText countInput;
    /**
     * When non-null the dialog is in a live room and sendGift charges through this fragment; when
     * null the chat or medal-list path is used.
     */
    private ContentFragment liveFragment;
    private ImageView closeView;
    private String coinText;
    private Button leftBtn;
    private Button rightBtn;
    private ViewGroup buttonContainer;
    /**
     * Cached coin balance, filled from the "goldcoin" preference when the view is built and again
     * before a send on the path without a live fragment.
     */
    private int goldCoins=0;
    private DisplayImageOptions imageOptions;
    private String avatarUrl;
    private String medalId;
    private RelativeLayout rlKeyboard;
    private ImageView avatarImageView;
    private TextView priceTextView;
    private TextView totalTextView;
    private ImageView plusImageView;
    private ImageView minusImageView;
    private String sceneKey="";
    private FaceGifHelper faceHelper;
    private TextView numberView;
    private String extraValue="";
    /**
     * Server-defined action buttons; when non-empty they replace the plain send button, and each
     * button's tag is routed by onClick.
     */
    private List<MedalGiftsResult.ButtonBean> buttonBeans;
    /**
     * Opens the friends picker with the current medal id and closes this dialog.
     */
    private void shareToFriends(){
        Intent friendsIntent = new Intent(getContext(),FriendsActivity.class);
        friendsIntent.putExtra("FRIEND_MODE", 2);
        friendsIntent.putExtra("choose_user_type", "2");
        friendsIntent.putExtra("medal_id",medalId);
        startActivity(friendsIntent);
        dismiss();
    }

    /**
     * Returns true only when a first-charge confirmation was shown on a host, telling the caller
     * to stop; otherwise each host that exists gets its own handling and false is returned.
     * Without first charge, both medal list screens can be handled in one call if both instances
     * exist.
     */
    private boolean navigateToRecharge() {
        if(GetMedalListActivity.instance!=null) {
            if (CommonUtils.isFirstCharge()) {
                CommonUtils.showConfirmDialog(GetMedalListActivity.instance, "");
                return true;
            }
            GetMedalListActivity.instance.showInsufficientCoinDialog();
        }

        if(GetMedalListNewActivity.instance!=null){
            if (CommonUtils.isFirstCharge()) {
                CommonUtils.showConfirmDialog(GetMedalListNewActivity.instance, "");
                return true;
            }
            GetMedalListNewActivity.instance.syncUserInfo();
        }

        if(getContext() instanceof NewChatActivity){
            if (CommonUtils.isFirstCharge()) {
                CommonUtils.showConfirmDialog((NewChatActivity)getContext(), "");
                return true;
            }
            CommonUtils.showConfirmDialog((NewChatActivity)getContext() , "");
        }
        return false;
    }
    private void sendGift() {
        // Count is checked against 1 and the gift's own num before any coins are looked at, so an
        // out-of-range count never reaches either send path.
        int giftNum = StringUtil2.parseIntOrZero(countInput.getText().toString().trim());
        // 判断礼物赠送数量
        if (giftNum < 1) {
            Toast.makeText(ApplicationBase.instance, "礼物数量不能小于1", Toast.LENGTH_SHORT).show();
            return;
        } else if (giftNum > StringUtil2.parseIntOrZero(gift.getNum()) ) {
            Toast.makeText(ApplicationBase.instance, "礼物数量不能大于" + gift.getNum(), Toast.LENGTH_SHORT).show();
            return;
        }

        if(liveFragment!=null) {
            // Cost is price times count, for example price 10 and count 3 cost 30, so a balance of
            // 25 asks the fragment for coins and closes the dialog without sending.
            if (goldCoins <= 0 || goldCoins < Integer.parseInt(gift.getPrice()) * StringUtil2.parseIntOrZero(countInput.getText().toString().trim())) {
                liveFragment.requestGoldCoin(liveFragment.currentUserId2);
                dismiss();
                return;
            }
            int num = 1;//要赠送的数量

            if (StringUtil2.isBlank(countInput.getText().toString().trim())) {
                num = 1;
            } else {
                num = StringUtil2.parseIntOrZero(countInput.getText().toString().trim());
            }

            // Balance is reduced locally and written to both the preference and the current user
            // info before the send, so later dialogs read the lowered figure.
            goldCoins = goldCoins - Integer.parseInt(gift.getPrice()) * num;

            PreferenceUtils.putString("goldcoin", "" + goldCoins);

            ApplicationBase.getCurrentUserInfo().setGold("" + goldCoins);
            // These fragment fields are set before sendMultiGift so the send can use this count
            // and target the anchor.
            liveFragment.multiClickNum = "" + num;
            liveFragment.totalMultiGiftNum = num;
            liveFragment.anchorFlag = true;
            gift.setDesc(liveFragment.getGiftDesc());
            liveFragment.sendMultiGift(gift);


            // Builds a local LiveGift from the gift and the current user so the fragment can show
            // the gift animation right away with sender, receiver and count.
            LiveGift g = new LiveGift();
            g.setId(gift.getId());
            g.setPrice(gift.getPrice());
            g.setImage(gift.getImage());

            g.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());

            g.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());

            g.setGiftCount("" + num);
            g.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());

            g.setName(gift.getName());
            g.setMulti(gift.getMulti());
            g.setAnim_type(gift.getAnim_type());
            g.setGiftNum("" + num);
            g.setGiftReceiverId(liveFragment.getTargetUserId());
            g.setGiftReceiver(liveFragment.getTargetShowName());
            liveFragment.showLiveGift(g);
            liveFragment.refreshGoldCoin();
        } else {
            // When the target user is intercepted the dialog just closes and nothing is sent or
            // charged.
            if (LiveConfig2.getInstance().shouldIntercept(getTargetUserId())) {
                dismiss();
                return;
            }
            int num = 1;//要赠送的数量
            if (gift != null && countInput != null && getActivity() != null) {
                if (StringUtil2.isBlank(countInput.getText().toString().trim())) {
                    num = 1;
                } else {
                    num = StringUtil2.parseIntOrZero(countInput.getText().toString().trim());
                }

                // 检测金币是否满足赠送礼物的金币条件
                if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
                    // The balance is reread from preferences here; a non-numeric stored value
                    // would make Integer.parseInt throw.
                    goldCoins = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
                }
                if (goldCoins <= 0 || goldCoins < Integer.parseInt(gift.getPrice()) * StringUtil2.parseIntOrZero(countInput.getText().toString().trim())) {
                    // On a shortfall the dialog stays open after the recharge prompt, unlike the
                    // live path which dismisses.
                    navigateToRecharge( );
                    return;
                }

                InputMethodManager imm = (InputMethodManager) ApplicationBase.instance
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                if (imm != null && countInput != null && countInput.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(countInput.getWindowToken(), 0);
                }

                // The gift's num is overwritten with the chosen count, so the service receives the
                // count in the gift as well as in gift_number.
                gift.setNum("" + num);
                // 赠送普通礼物
                if (getActivity() != null && !LiveConfig2.getInstance().interceptMedalGift(medalId, gift, "" + num, false)) {
                    getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class)
                            .putExtra("gift", this.gift).putExtra("userId", getTargetUserId()).putExtra("mBlog_id", 0)
                            .putExtra("gift_number", "" + num));
                    // Tells listeners to refresh the medal list for this medal id after the send
                    // is queued.
                    getActivity().sendBroadcast(new Intent(BroadcastActions.activityRefreshMedalList).putExtra("KEY_DATA",medalId))
                            ;
                }
            }
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Builds a plain Dialog with the bottom dialog style rather than the fragment's default
        // dialog.
        Dialog dialog = new Dialog(getActivity(),R.style.BottomDialog);
        return dialog;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setExtraValue(String str) {
        this.extraValue = str;
    }

    public void setCoinText(String coinText) {
        this.coinText = coinText;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setFaceHelper(FaceGifHelper faceHelper) {
        this.faceHelper = faceHelper;
    }

    @Override
    public void onDataLoaded(int flag, Map<String, Object> data) {
        // Only results for the gift request of the one-key light medal dialog are handled; other
        // flags are ignored.
        if(flag==OneKeyLightMedalDialog.REQUEST_GIFTS){
            int errno = (Integer) data.get("errno");
            List list = (List) data.get("gifts");
            // On success without a live fragment, the gift list goes to NewChatActivity when that
            // is the context, or else to whichever medal list screens exist; the dialog then
            // closes.
            if(errno==0) {
                if(liveFragment==null){
                    if(getContext() instanceof  NewChatActivity){
                        ((NewChatActivity) getContext()).showLightMedalDialog(list,targetUserId);
                    } else {
                        if(GetMedalListActivity.instance!=null){
                            GetMedalListActivity.instance.confirmLightMedal(list,targetUserId);
                        }
                        if(GetMedalListNewActivity.instance!=null){
                            GetMedalListNewActivity.instance.showConfirmDialog(list,targetUserId);
                        }
                    }
                }
                dismiss();
            } else if(errno==619){//coin不足
                if(liveFragment==null){
                    if(navigateToRecharge()){
                        return;
                    }
                }
                dismiss();
            } else {
                // Any other error code shows a failure toast and leaves the dialog open.
                Toast.makeText(ApplicationBase.instance, "送礼失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getSceneKey() {
        return  sceneKey;
    }

    @Override
    public void onClick(View v) {
        // Button tags come from the server button list; a view without a String tag does nothing.
        if(v.getTag() instanceof String) {
            String target = (String) v.getTag();
            // Only these two prefixes are handled here; every other tag is passed to the scheme
            // handler with the view's context.
            if (target.startsWith("obdario://tag_confirm")) {
                sendGift();
            } else if (target.startsWith("obdario://close")) {
                shareToFriends();
            } else {
                ConfigResponseParser.handleScheme(target, v.getContext());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_share_one_gift_dialog_notlive, container, false);
        // Without a gift there is nothing to show, so the dialog closes and the inflated layout is
        // returned with no listeners attached.
        if (gift == null) {
            this.dismiss();
            return contentView;
        }
        if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
            goldCoins = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
        }

        countInput = (EditText) contentView.findViewById(R.id.et_gift_count);

        // The watcher is added before totalTextView is looked up, which works only because no text
        // is set until after that lookup.
        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Total is count times price, for example count 4 and price 25 shows " 100"; text
                // that does not parse counts as zero through parseIntOrZero.
                totalTextView.setText(" " + (StringUtil2.parseIntOrZero(countInput.getText().toString().trim()) * StringUtil2.parseIntOrZero(gift.getPrice())));
            }
        });
        closeView = (ImageView) contentView.findViewById(R.id.iv_close);
        giftImageView = (ImageView) contentView.findViewById(R.id.iv_gift);
        titleView = (TextView) contentView
                .findViewById(R.id.tv_title);
        rlKeyboard = (RelativeLayout)contentView.findViewById(R.id.rlKeyboard);
        avatarImageView = (ImageView) contentView.findViewById(R.id.iv_img);
        priceTextView = (TextView) contentView.findViewById(R.id.tv_gift_price);
        totalTextView = (TextView) contentView.findViewById(R.id.tv_gift_total_price);
        plusImageView = (ImageView) contentView.findViewById(R.id.iv_count_add);
        numberView = contentView.findViewById(R.id.tvNumber2);
        leftBtn = (Button) contentView.findViewById(R.id.buttonLeft);
        buttonContainer = contentView.findViewById(R.id.container_buttons);
        rightBtn = (Button) contentView.findViewById(R.id.buttonRight);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        rlKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ApplicationBase.instance
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Tapping the keyboard area hides the soft keyboard for the count field.
                imm.hideSoftInputFromWindow(countInput.getWindowToken(), 0);
            }
        });

        plusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus is capped at the gift's num, so with num 5 a count of 5 stays at 5.
                int num = StringUtil2.parseIntOrZero(countInput.getText().toString().trim()) + 1;
                if (num <= StringUtil2.parseIntOrZero(gift.getNum()) ) {
                    countInput.setText("" + num);
                }
            }
        });

        minusImageView = (ImageView) contentView.findViewById(R.id.iv_count_reduce);
        minusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus never goes below 1, so a count of 1 stays at 1.
                int num = StringUtil2.parseIntOrZero(countInput.getText().toString().trim()) - 1;
                if (num > 0) {
                    countInput.setText("" + num);
                    totalTextView.setText(" " + (StringUtil2.parseIntOrZero(countInput.getText().toString().trim()) * StringUtil2.parseIntOrZero(gift.getPrice())));
                }
            }
        });
        sendButton = (Button) contentView.findViewById(R.id.btn_send_gift);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleView.setText(title);
        // This total is replaced as soon as the count is set below, because setText fires the
        // watcher and shows count times price instead.
        totalTextView.setText(" "+coinText);
        priceTextView.setText(" " + gift.getPrice());
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ImageLoader.getInstance().displayImage(avatarUrl, avatarImageView, imageOptions);
        ImageLoader.getInstance().displayImage(gift.getImage(), giftImageView, imageOptions);
        // The count starts at the gift's full num, which is also the maximum the plus button and
        // sendGift allow.
        countInput.setText(gift.getNum());
        countInput.setInputType(InputType.TYPE_CLASS_PHONE);
        try {
            if (countInput.getText().length() >= 0) {
                // Places the cursor at the end of the prefilled count; any exception is only
                // printed.
                countInput.setSelection(countInput.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        countInput.requestFocus();
        // Without a live fragment the scene text is shown, rendered through the face helper when
        // one was given.
        if(liveFragment==null){
            numberView.setVisibility(View.VISIBLE);
            if (faceHelper != null) {
                faceHelper.setText(getSceneKey(), numberView, getSceneKey(), null, null, true);
            } else {
                numberView.setText(getSceneKey());
            }
        }

        // One server button shows only the left button and two show both; other sizes leave both
        // buttons as the layout defines them while the plain send button stays hidden.
        if(ListUtils.isNotEmpty(buttonBeans)){
            sendButton.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
            if(buttonBeans.size()==1){
                rightBtn.setVisibility(View.GONE);
                leftBtn.setVisibility(View.VISIBLE);
                leftBtn.setText(buttonBeans.get(0).getButton_text());
                leftBtn.setTag(buttonBeans.get(0).getButton_tag());
            } else if(buttonBeans.size()==2){
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.VISIBLE);
                leftBtn.setText(buttonBeans.get(0).getButton_text());
                leftBtn.setTag(buttonBeans.get(0).getButton_tag());
                rightBtn.setText(buttonBeans.get(1).getButton_text());
                rightBtn.setTag(buttonBeans.get(1).getButton_tag());
            }

        } else {
            sendButton.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });

        // limit the text's lines when the font is enlarged
        float rate = ViewHelper.getInstance().getFontScale();
        // With enlarged fonts the scene text gets fewer lines, for example a scale of 1.3 gives 8
        // / 1.3 = 6.15, cut to 6 lines, ending in an ellipsis.
        if(rate>1f){
            numberView.setMaxLines((int)(8.0f/rate));
            numberView.setEllipsize(TextUtils.TruncateAt.END);
        }

        return contentView;
    }

    /**
     * Must be set before the view is built, since the button layout is chosen only in
     * onCreateView.
     */
    public void setButtonBeans(List<MedalGiftsResult.ButtonBean> buttons) {
        this.buttonBeans=buttons;
    }
    /**
     * Must be set before the view is built, and it decides which send path sendGift takes.
     */
    public void setLiveFragment(ContentFragment liveFragment) {
        this.liveFragment=liveFragment;

    }

    public void setSceneKey(String scene_key) {
        this.sceneKey=scene_key;
    }


    /**
     * Must be set before the dialog is shown; if it is still null when the view is built, the
     * dialog closes itself.
     */
    public void setGift(Gift gift) {
        this.gift=gift;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setMedalId(String medalId) {
        this.medalId=medalId;
    }

    public void setAvatarUrl(String user_avatar) {
        this.avatarUrl=user_avatar;
    }
}
