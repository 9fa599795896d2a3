package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.chat.entity.Gift;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

/**
 * 礼物dialog
 */
public class OneGiftLightMedalDialog extends DialogFragment implements DataCallback{

    /**
     * View references are bound in onCreateView and are used only by the listeners set there.
     */
    private Button sendButton;
    private ImageView giftImage;
    private EditText countInput;
    private TextView nameText;
    private ImageView closeButton;
    private RelativeLayout keyboardArea;
    private ImageView medalImage;
    private TextView priceText;
    private TextView totalText;
    private ImageView minusButton;
    private ImageView plusButton;
    /**
     * Supplies the unit price, the image and the upper limit for the count (getNum). setGift must
     * be called before the view is created, because onCreateView reads it without a null check.
     */
    private Gift gift;
    private String secondaryUrl;
    private String imageUrl;
    private String title;
    private String userId = "";
    private String tag = "";

    private DisplayImageOptions imageOptions;
    /**
     * At most one of these two targets is used per send: the public room fragment is checked
     * first, then the private one. If both are null, a valid send does nothing and the dialog
     * stays open.
     */
    private ContentFragment contentFragment;
    private PrivateContentFragment privateContentFragment;
    /**
     * Balance read from preferences once when the view is built. A send deducts from this copy and
     * writes it back.
     */
    private int goldCoins=0;
    /**
     * Shown in the total label at first, but replaced as soon as the count text is set below.
     */
    private String amountLabel;

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * Uses a plain Dialog with the app's own style in place of the default DialogFragment frame.
     */
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.CleanSimpleDialog);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_one_gift_light_medal_dialog, container, false);

        // The stored balance is parsed only when the preference is non-blank; otherwise goldCoins
        // stays 0, and any send then opens the recharge prompt.
        if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
            goldCoins = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
        }
        countInput = view.findViewById(R.id.et_gift_count);
        // Every change to the count, including the setText calls made later in this method,
        // recomputes the total as count times unit price. Example: count "3" and price "10" show "
        // 30". The watcher reads totalText and gift, so both must be set before countInput's text
        // is first changed.
        countInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                totalText.setText(" " + StringUtil2.parseIntOrZero(countInput.getText().toString().trim()) * StringUtil2.parseIntOrZero(gift.getPrice()));
            }
        });
        closeButton = view.findViewById(R.id.close_button);
        giftImage = view.findViewById(R.id.gift_image);
        nameText = view.findViewById(R.id.tv_name);
        keyboardArea = view.findViewById(R.id.keyboard_area);
        medalImage = view.findViewById(R.id.iv_medal);
        priceText = view.findViewById(R.id.tv_price);
        totalText = view.findViewById(R.id.tv_amount_total);
        plusButton = view.findViewById(R.id.ic_button_plus);
        // Tapping the area around the input hides the soft keyboard, using the input's window
        // token.
        keyboardArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ApplicationBase.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(countInput.getWindowToken(), 0);
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increments by one, capped at gift.getNum(). Since the count starts at that
                // value, plus has an effect only after minus or typing has lowered it. Example:
                // max 5 and count 4 give 5; count 5 stays 5.
                int gift_max_num = StringUtil2.parseIntOrZero(countInput.getText().toString().trim());
                int business_max_num = StringUtil2.parseIntOrZero(gift.getNum());

                if ((gift_max_num + 1) <= business_max_num) {
                    countInput.setText((gift_max_num + 1)+"");
                }

            }
        });

        minusButton = view.findViewById(R.id.ic_button_minus);
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements by one but never below 1. Example: count 2 becomes 1, while count 1
                // stays 1.
                int gift_max_num = StringUtil2.parseIntOrZero(countInput.getText().toString().trim());

                if ((gift_max_num - 1) > 0) {
                    countInput.setText((gift_max_num - 1)+"");
                    totalText.setText(" " + StringUtil2.parseIntOrZero(countInput.getText().toString().trim()) * StringUtil2.parseIntOrZero(gift.getPrice()));
                }
            }
        });

        sendButton = view.findViewById(R.id.btn_send);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Title, amountLabel and imageUrl are read here, so their setters must also run before the
        // view is created.
        nameText.setText(title);
        totalText.setText(" "+amountLabel);
        priceText.setText(" "+gift.getPrice());
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

        ImageLoader.getInstance().displayImage(imageUrl, medalImage, imageOptions);
        ImageLoader.getInstance().displayImage(this.gift.getImage(), giftImage, imageOptions);
        // This setText fires the watcher, so the total label changes from amountLabel to count
        // times price right away.
        countInput.setText(gift.getNum());
        // A phone-class input type brings up a numeric-style keypad for entering the count.
        countInput.setInputType(InputType.TYPE_CLASS_PHONE);

        try {
            if (countInput.getText().length() >= 0)//保持EditText的光标位置居右
                countInput.setSelection(countInput.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Focuses the count field so the user can edit it immediately.
        countInput.requestFocus();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending requires a count in the range 1 to gift.getNum(); either bound failing
                // shows a toast and keeps the dialog open.
                int gift_number_temp = StringUtil2.parseIntOrZero(countInput.getText().toString().trim());
                if (gift_number_temp < 1) {
                    Toast.makeText(ApplicationBase.instance, "礼物数量不能小于1", Toast.LENGTH_SHORT).show();
                    return;
                } else if(gift_number_temp > StringUtil2.parseIntOrZero(gift.getNum())){
                    Toast.makeText(ApplicationBase.instance, "礼物数量不能大于" + gift.getNum(), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (contentFragment != null) {
                    // Opens the recharge prompt and closes the dialog when the balance is zero or
                    // less, or below price times count. Example: 50 coins, price 20 and count 3
                    // cost 60, which exceeds 50, so the prompt opens.
                    if (goldCoins <= 0 || goldCoins < Integer.parseInt(gift.getPrice()) * StringUtil2.parseIntOrZero(countInput.getText().toString().trim())) {
                        contentFragment.showRechargeTips(contentFragment.currentUserId2);
                        dismiss();
                        return;
                    }
                    // Uses 1 when the text is blank. After the validation above, the count here is
                    // already at least 1.
                    int multiNum = StringUtil2.isBlank(countInput.getText().toString().trim()) ? 1 : StringUtil2.parseIntOrZero(countInput.getText().toString().trim());
                    // Deducts locally before the fragment is asked to send. Example: 100 coins
                    // minus 20 times 3 stores "40" both in preferences and on the current user
                    // info.
                    goldCoins = goldCoins - Integer.parseInt(gift.getPrice()) * multiNum;
                    PreferenceUtils.putString("goldcoin", "" + goldCoins);
                    ApplicationBase.getCurrentUserInfo().setGold("" + goldCoins);
                    // Passes the chosen count to the fragment's multi-gift fields and sets its
                    // anchorFlag before the gift message is sent.
                    contentFragment.multiClickNum = multiNum + "";
                    contentFragment.totalMultiGiftNum = multiNum;
                    contentFragment.anchorFlag = true;
                    // Puts the room name in the gift's description so the sent message carries it.
                    gift.setDesc(contentFragment.getRoomName());
                    //先发送礼物消息
                    contentFragment.sendGiftMessage(gift);
                    // Builds the animation payload from the gift, with the current user as sender
                    // and the fragment's target user as receiver. Both count and num carry
                    // multiNum.
                    LiveGift liveGift = new LiveGift();
                    liveGift.setId(gift.getId());
                    liveGift.setPrice(gift.getPrice());
                    liveGift.setImage(gift.getImage());
                    liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
                    liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
                    liveGift.setGiftCount(multiNum + "");
                    liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
                    liveGift.setName(gift.getName());
                    liveGift.setMulti(gift.getMulti());
                    liveGift.setAnim_type(gift.getAnim_type());
                    liveGift.setGiftNum(multiNum + "");
                    liveGift.setGiftReceiverId(contentFragment.getTargetUserId());
                    liveGift.setGiftReceiver(contentFragment.getTargetShowName());
                    // After the animation is broadcast, the fragment re-requests the coin balance,
                    // and the dialog then closes.
                    contentFragment.broadcastGiftAnimation(liveGift);
                    contentFragment.requestGoldCoin();
                    dismiss();
                } else if (privateContentFragment != null) {
                    // Uses the same affordability rule as the public room: a zero balance, or one
                    // below price times count, leads to the recharge prompt.
                    if (goldCoins <= 0 || goldCoins < Integer.parseInt(gift.getPrice()) * StringUtil2.parseIntOrZero(countInput.getText().toString().trim())) {
                        privateContentFragment.showRechargeTips(privateContentFragment.anchorId2);
                        dismiss();
                        return;
                    }
                    int multiNum = StringUtil2.isBlank(countInput.getText().toString().trim()) ? 1 : StringUtil2.parseIntOrZero(countInput.getText().toString().trim());
                    // Deducts the cost, persists the new balance and mirrors it on the user info,
                    // as in the public-room branch.
                    goldCoins = goldCoins - Integer.parseInt(gift.getPrice()) * multiNum;
                    PreferenceUtils.putString("goldcoin", "" + goldCoins);
                    ApplicationBase.getCurrentUserInfo().setGold("" + goldCoins);
                    privateContentFragment.multiClickNum = multiNum + "";
                    privateContentFragment.totalMultiGiftNum = multiNum;
                    privateContentFragment.isAnchorMode = true;
                    // Stamps the private room's name into the gift's description before the
                    // message is sent.
                    gift.setDesc(privateContentFragment.getRoomName());
                    //先发送礼物消息
                    privateContentFragment.sendGiftMessage(gift);
                    // Builds the animation payload; the receiver comes from the private fragment.
                    LiveGift liveGift = new LiveGift();
                    liveGift.setId(gift.getId());
                    liveGift.setPrice(gift.getPrice());
                    liveGift.setImage(gift.getImage());
                    liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
                    liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
                    liveGift.setGiftCount(multiNum + "");
                    liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
                    liveGift.setName(gift.getName());
                    liveGift.setMulti(gift.getMulti());
                    liveGift.setAnim_type(gift.getAnim_type());
                    liveGift.setGiftNum(multiNum + "");
                    liveGift.setGiftReceiverId(privateContentFragment.getCurrentUserId());
                    liveGift.setGiftReceiver(privateContentFragment.getTitleText());

                    // Broadcasts the animation, then asks the private fragment to refresh the coin
                    // balance before the dialog closes.
                    privateContentFragment.broadcastGiftAnimation(liveGift);
                    privateContentFragment.requestGoldCoin();

                    dismiss();
                }
            }
        });

        ViewGroup rootView = view.findViewById(R.id.flRootView);
        ViewGroup tagLayout = view.findViewById(R.id.liveVideoGiftGroupRoot);

        ViewGroup header = view.findViewById(R.id.header);
        // Applies the shared theme to the send button and the header views after all listeners are
        // attached.
        ViewHelper.getInstance().applyButtonTheme(sendButton);
        ViewHelper.getInstance().applyTheme(nameText, giftImage, rootView, tagLayout, header, sendButton);
        return view;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * Required by DataCallback; it does nothing in this dialog.
     */
    @Override public void onDataLoaded(int flag, Map<String, Object> data) {

    }

    public void setSecondaryUrl(String secondaryUrl) {
        this.secondaryUrl = secondaryUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Setting this target matters only when no public room fragment was set, since that fragment
     * is checked first on send.
     */
    public void setPrivateContentFragment(PrivateContentFragment contentFragment) {
        this.privateContentFragment = contentFragment;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The label is read once in onCreateView, so setting it after the view exists has no visible
     * effect.
     */
    public void setAmountLabel(String amountLabel) {
        this.amountLabel = amountLabel;
    }
}
