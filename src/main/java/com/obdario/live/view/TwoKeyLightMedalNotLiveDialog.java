/*
 * A dialog fragment for lighting a medal: it shows the medal image, title, subtitle, an optional
 * bonus tip, the medal name and a two-column grid of gifts. Callers fill it through the setters,
 * and onCreateView reads those fields to build the view, so the setters must run before the view
 * is created. Lighting starts from the one-key button or from a tag-routed button and goes to
 * sendMedalTag. That runs MedalGiftListTask with this fragment as callback, and onDataLoaded then
 * plays the returned gifts in the live content fragment or passes them to the chat or medal-list
 * screen. Tapping a gift opens GiftDetailActivity or sends the gift directly through sendGift, and
 * the fragment stays registered with EventBus from onCreate to onDestroy.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.misalia.StringUtils2;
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
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.adapter.GiftAdapter3;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.MedalGiftsResult;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.live.task.MedalGiftListTask;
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

public class TwoKeyLightMedalNotLiveDialog extends DialogFragment implements DataCallback,View.OnClickListener {
	/**
	 * onDataLoaded compares its argument against this value to pick out this dialog's task
	 * results; being static and public, one value is shared by every instance.
	 */
	public static int requestCode = 1;
	private String title;
	private String bonusValue = "";
	private String userId = "";
	private String subtitle;
	private DisplayImageOptions imageOptions;
	private TextView titleView;
	private TextView subtitleView;
	private String imageUrl;
	private FaceGifHelper faceHelper;
	private GiftAdapter3 giftAdapter;
	private MaxHeighGridView giftGrid;
	private ImageView medalImageView;
	private String medalId;
	/**
	 * Coin balance read from the "goldcoin" preference when the view is created and again before
	 * each direct send; it stays 0 while the preference is blank.
	 */
	private int goldCoin = 0;
	private String receiverId = "";
	private String extraId = "";
	private TextView tipView;
	private Button secondButton;
	private ViewGroup buttonLayout;
	private Button firstButton;
	/**
	 * Buttons supplied by the caller; when non-empty they replace the one-key button, and each
	 * button's tag holds the route that onClick follows.
	 */
	private List<MedalGiftsResult.ButtonBean> buttonBeans;
	private Button oneKeyButton;
	/**
	 * Starts as an empty list, so the grid shows nothing if setGifts is never called; a null
	 * passed to setGifts is skipped by the seeding loop in onCreateView.
	 */
	private List<Gift> gifts = new ArrayList<>();
	/**
	 * When non-null the dialog works inside a live room: gifts are played there and recharge goes
	 * through it; when null, direct sends go through SendGiftIntentService.
	 */
	private ContentFragment contentFragment;
	private ImageView closeView;
	private TextView medalNameView;
	private String medalName = "";

	/**
	 * @param gift     礼物
	 * @param giftNums 多个礼物的数量
	 */
	private void showGiftDetail(Gift gift, String giftNums) {
		// A restricted receiver closes the dialog instead of opening the detail screen.
		if (LiveConfig2.getInstance().isRestricted(getReceiverId())) {
			dismiss();
			return;
		}
		// getContext is null once the fragment is detached, so the activity is only started while
		// the fragment is attached.
		if (getContext() != null) {
			Intent intent = new Intent(getContext(), GiftDetailActivity.class);
			intent.putExtra("receiver_id", getReceiverId());
			intent.putExtra("gift", gift);
			intent.putExtra("type", 8);
			intent.putExtra("medalId", medalId);
			intent.putExtra("max_limit", true);
			// giftNums is the typed text or the gift's stock; for example "3" becomes a total of 3
			// through cInt.
			intent.putExtra("gift_total", StringUtil.cInt(giftNums));
			getContext().startActivity(intent);
		}
	}

	/**
	 * 弹出好友选择
	 *
	 */
	private void openFriendPicker() {
		// The medal id goes with the picker request, and the dialog is dismissed right after the
		// picker is started.
		Intent intent = new Intent(getContext(),FriendsActivity.class);
		intent.putExtra("FRIEND_MODE",2);
		intent.putExtra("choose_user_type","2");
		intent.putExtra("medal_id",medalId);
		startActivity(intent);
		dismiss();
	}

	/**
	 * 金币不足时的处理
	 */
	private void openMedalList() {
		// Reached when the balance cannot cover a direct send or the task reports errno 619; every
		// medal-list screen that currently has a static instance is checked, and a first-charge
		// user on either screen gets the confirm dialog and returns before the later checks run.
		if (GetMedalListActivity.instance != null) {
			if ( CommonUtils.isFirstCharge()) {
				CommonUtils.showConfirmDialog(GetMedalListActivity.instance,"");
				return;
			}else {
				GetMedalListActivity.instance.showInsufficientCoinDialog();
			}
		}
		if (GetMedalListNewActivity.instance != null) {
			if ( CommonUtils.isFirstCharge()) {
				CommonUtils.showConfirmDialog(GetMedalListNewActivity.instance,"");
				return;
			}else {
				GetMedalListNewActivity.instance.syncUserInfo();
			}
		}

		// When the host is the chat screen, the confirm dialog is shown on it.
		if (getContext() instanceof NewChatActivity) {
			if ( CommonUtils.isFirstCharge()) {
				CommonUtils.showConfirmDialog((NewChatActivity)getContext(),"");
			}else {
				CommonUtils.showConfirmDialog((NewChatActivity)getContext(),"");
			}
		}
	}

	/**
	 * 点亮
	 *
	 */
	private void sendMedalTag() {
		// For a restricted receiver this does nothing and the dialog stays open; otherwise the
		// task gets medalId, receiverId and extraId in that order and reports back through
		// onDataLoaded.
		if (LiveConfig2.getInstance().isRestricted(receiverId)) {
			return;
		}
		new MedalGiftListTask(this).executeTask(new String[]{medalId, receiverId, extraId});
	}

	/**
	 * 按钮点击，赠送礼物
	 *
	 * @param view 视图
	 * @param gift 礼物
	 */
	private void sendGift(View view, Gift gift) {
		// Two paths: with a live content fragment the gift is played there at once; without one,
		// the typed quantity is checked against stock and balance before the intent service is
		// started.
		if (contentFragment != null) {
			// The gift's price, parsed as an int, is compared with
			// contentFragment.getOnlineCount(); an empty price or a larger value leads to the
			// recharge dialog.
			if (gift != null && !StringUtil.stringEmpty(gift.getPrice()) && Integer.parseInt(gift.getPrice()) <= contentFragment.getOnlineCount()) {
				if (LiveConfig2.getInstance().isRestricted(contentFragment.getTargetUserId())) {
					dismiss();
					return;
				}
				// The gift's count goes into the fragment's multi-click counters before playGift,
				// so the play step reads this count.
				contentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
				contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
				contentFragment.anchorFlag = true;
				gift.setDesc(contentFragment.getGiftDesc());
				contentFragment.playGift(gift);
				// A message entry is built with the current user as sender and the fragment's
				// target as receiver, and the fresh balance is requested after it is shown.
				LiveGift liveGift = new LiveGift();
				liveGift.setId(gift.getId());
				liveGift.setPrice(gift.getPrice());
				liveGift.setImage(gift.getImage());
				liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
				liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
				liveGift.setGiftCount(String.valueOf(gift.getNum()));
				liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
				liveGift.setName(gift.getName());
				liveGift.setMulti(gift.getMulti());
				liveGift.setAnim_type(gift.getAnim_type());
				liveGift.setGiftNum(gift.getNum());
				liveGift.setGiftReceiverId(contentFragment.getTargetUserId());
				liveGift.setGiftReceiver(contentFragment.getTargetShowName());
				contentFragment.showGiftMessage(liveGift);
				contentFragment.requestGoldCoin();
			} else {
				contentFragment.showRechargeDialog(contentFragment.currentUserId2);
			}
		} else {
			if (LiveConfig2.getInstance().isRestricted(getReceiverId())) {
				dismiss();
				return;
			}

			final EditText ed_send_gift_num = view.findViewById(R.id.ed_send_gift_num);
			String content = ed_send_gift_num.getText().toString().trim();
			// parseIntOrZero turns empty or non-numeric text into 0, so that input ends at the
			// "less than 1" toast and the dialog stays open.
			int parseInt = StringUtil2.parseIntOrZero(content);

			if (parseInt < 1) {
				Toast.makeText(ApplicationBase.instance, "礼物数量不能小于1", Toast.LENGTH_SHORT).show();
				return;
			}
			//判断礼物数量是否大于库存
			if (parseInt > StringUtil2.parseIntOrZero(gift.getNum())) {
				Toast.makeText(ApplicationBase.instance, "礼物数量不能大于" + gift.getNum(), Toast.LENGTH_SHORT).show();
				return;
			}
			// A blank preference leaves the balance cached earlier unchanged.
			if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
				goldCoin = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
			}
			// The keyboard is hidden only when the quantity field is attached to a window.
			InputMethodManager imm = (InputMethodManager) ApplicationBase.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				if (ed_send_gift_num != null && ed_send_gift_num.getWindowToken() != null) {
					imm.hideSoftInputFromWindow(ed_send_gift_num.getWindowToken(), 0);
				}
			}
			// The cost is price times the typed quantity: price 10 and quantity 3 need 30 coins,
			// so a balance of 25 goes to openMedalList and returns with the dialog still open, as
			// does a zero balance.
			if (!StringUtil.stringEmpty(gift.getPrice()) && goldCoin > 0
					&& goldCoin >= Integer.parseInt(gift.getPrice()) * StringUtil2.parseIntOrZero(ed_send_gift_num.getText().toString().trim())) {
				if (gift != null) {
					gift.setNum("" + parseInt);
					if (getActivity() != null) {
						// When interceptMedalGift returns true, neither the service nor the
						// broadcast is started; otherwise the service sends the gift with the
						// typed quantity, and the broadcast carries the medal id so the medal list
						// refreshes.
						if (!LiveConfig2.getInstance().interceptMedalGift(medalId, gift, "" + parseInt, false)) {
							getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", getReceiverId()).putExtra("mBlog_id", 0).putExtra("gift_number", "" + parseInt));
							getActivity().sendBroadcast(new Intent(BroadcastActions.activityRefreshMedalList).putExtra("KEY_DATA", medalId));
						}
					}
				}
			} else {
				openMedalList();
				return;
			}
		}
		// Reached after every live-room outcome and after a direct send that passed its checks;
		// the validation failures return earlier and leave the dialog open.
		dismiss();
	}

	public void setFromLive(boolean fromLive) {

	}

	public void setMedalId(String medalId) {
		this.medalId = medalId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBonusValue(String bonusValue) {
		this.bonusValue = bonusValue;
	}

	public void setExtraId(String extraId) {
		this.extraId = extraId;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public void setFaceHelper(FaceGifHelper faceHelper) {
		this.faceHelper = faceHelper;
	}

	@Override
	public void onDataLoaded(int requestCode, Map<String, Object> map) {
		// Results for any other request code are ignored; the map must hold an Integer under
		// "errno" and the gift list under "gifts".
		if (requestCode == TwoKeyLightMedalNotLiveDialog.requestCode) {
			int errno = (int) map.get("errno");
			List<Gift> list = (List<Gift>) map.get("gifts");
			if (errno == 0) {
				// In a live room each returned gift is played and echoed as a message, and the
				// balance is requested once after the loop.
				if (contentFragment != null) {
					for (Gift gift : list) {
						contentFragment.multiClickNum = "" + StringUtil.cInt(gift.getNum());
						contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
						contentFragment.anchorFlag = true;
						gift.setDesc(contentFragment.getGiftDesc());
						contentFragment.playGift(gift);
						LiveGift liveGift = new LiveGift();
						liveGift.setId(gift.getId());
						liveGift.setPrice(gift.getPrice());
						liveGift.setImage(gift.getImage());
						liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
						liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
						liveGift.setGiftCount(String.valueOf(gift.getNum()));
						liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
						liveGift.setName(gift.getName());
						liveGift.setMulti(gift.getMulti());
						liveGift.setAnim_type(gift.getAnim_type());
						liveGift.setGiftNum(gift.getNum());
						liveGift.setGiftReceiverId(contentFragment.getTargetUserId());
						liveGift.setGiftReceiver(contentFragment.getTargetShowName());
						contentFragment.showGiftMessage(liveGift);
					}
					if (contentFragment != null) {
						contentFragment.requestGoldCoin();
					}
				}else {
					// Outside a live room the list goes to the chat screen when it is the host;
					// otherwise it goes to each medal-list screen that currently has an instance.
					if (getContext() instanceof NewChatActivity) {
						((NewChatActivity) getContext()).showLightMedalDialog(list,receiverId);
					}else {
						if (GetMedalListActivity.instance != null) {
							GetMedalListActivity.instance.confirmLightMedal(list,receiverId);
						}

						if (GetMedalListNewActivity.instance != null) {
							GetMedalListNewActivity.instance.showConfirmDialog(list,receiverId);
						}
					}
				}
				dismiss();
			} else if (errno == 619) {
				if (contentFragment != null) {
					contentFragment.showRechargeDialog(contentFragment.currentUserId2);
					dismiss();
				} else {
					openMedalList();
				}
				
			} else {
				// Any other code shows the failure toast and keeps the dialog open.
				Toast.makeText(ApplicationBase.instance, "送礼失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public String getReceiverId() {
		return receiverId;
	}

	public String getMedalName() {
		return medalName;
	}

	@Override
	public void onClick(View v) {
		// Only views whose tag is a String route react; onCreateView sets these tags from
		// buttonBeans. A tag_confirm route lights the medal, a close route opens the friend
		// picker, and anything else goes to ConfigResponseParser.openUrl.
		if (v.getTag() instanceof String) {
			String route = (String) v.getTag();
			if (route.startsWith("obdario://tag_confirm")) {
				sendMedalTag();
			} else if (route.startsWith("obdario://close")) {
				openFriendPicker();
			} else {
				ConfigResponseParser.openUrl(route, v.getContext());
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onMessageEvent needs this registration, and onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.NobleDialog);
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_two_key_light_medal_no_live, container, false);
		if (!StringUtil2.isBlank(PreferenceUtils.getString("goldcoin", ""))) {
			goldCoin = Integer.parseInt(PreferenceUtils.getString("goldcoin", ""));
		}
		giftGrid = view.findViewById(R.id.grid_normal_gift);
		closeView = view.findViewById(R.id.iv_close);
		titleView = view.findViewById(R.id.tv_title);
		medalImageView = view.findViewById(R.id.iv_medal_icon);
		imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.icon_default_header_rect)
				.showImageOnFail(R.drawable.icon_default_header_rect)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		tipView = view.findViewById(R.id.tv_desc);

		medalNameView = view.findViewById(R.id.tv_medal_name);

		firstButton = view.findViewById(R.id.btn_confirm1);
		buttonLayout = view.findViewById(R.id.ll_confirm2);
		secondButton = view.findViewById(R.id.btn_confirm2);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);

		// In a live room the tip and medal name keep their inflated state; outside one they are
		// filled from bonusValue and medalName.
		if (contentFragment != null) {
			//在直播间
		} else {
			// A blank bonus or "0" hides the tip.
			if (StringUtil2.isBlank(getBonusValue()) || "0".equals(getBonusValue())) {
				tipView.setVisibility(View.GONE);
			} else {
				tipView.setVisibility(View.VISIBLE);
				tipView.setText("点亮可获得" + getBonusValue() + "威望值加成");
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipView.getText().toString());
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffe0a3"));
				// The five-character prefix puts the value at index 5; for bonus "20" the colour
				// span covers indices 5 to 7, which is exactly "20".
				spannableStringBuilder.setSpan(foregroundColorSpan, 5, 5 + getBonusValue().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tipView.setText(spannableStringBuilder);
			}

			medalNameView.setVisibility(View.VISIBLE);
			// With a face helper the name is shown with face spans; without one it is set as plain
			// text.
			if (faceHelper != null) {
				faceHelper.showFaceSpansNoTags(getMedalName(), medalNameView, getMedalName(), null, null, true);
			} else {
				medalNameView.setText(getMedalName());
			}
		}

		subtitleView = view.findViewById(R.id.tv_subtitle);
		oneKeyButton = view.findViewById(R.id.btn_one_key);

		giftAdapter = new GiftAdapter3(getActivity());
		// The adapter gets the same fragment reference, which is null outside a live room.
		giftAdapter.setFragment(contentFragment);
		giftGrid.setNumColumns(2);
		giftGrid.setAdapter(giftAdapter);

		// Each gift's countTemp is seeded with its current num before the list goes to the
		// adapter.
		if (gifts != null) {
			for (Gift gift : gifts) {
				gift.setCountTemp(gift.getNum());
			}
		}

		giftAdapter.setGifts(gifts);
		giftAdapter.notifyDataSetChanged();

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		titleView.setText(title);
		subtitleView.setText(" " + subtitle);
		userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		ImageLoader.getInstance().displayImage(imageUrl, medalImageView, imageOptions);

		// Only one or two entries are laid out; the one-key button is used when the list is null
		// or empty.
		if (ListUtils.isNotEmpty(buttonBeans)) {
			oneKeyButton.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			if (buttonBeans.size() == 1) {
				secondButton.setVisibility(View.GONE);
				firstButton.setVisibility(View.VISIBLE);
				firstButton.setText(buttonBeans.get(0).getButton_text());
				firstButton.setTag(buttonBeans.get(0).getButton_tag());
			} else if (buttonBeans.size() == 2) {
				secondButton.setVisibility(View.VISIBLE);
				firstButton.setVisibility(View.VISIBLE);
				firstButton.setText(buttonBeans.get(0).getButton_text());
				firstButton.setTag(buttonBeans.get(0).getButton_tag());
				secondButton.setText(buttonBeans.get(1).getButton_text());
				secondButton.setTag(buttonBeans.get(1).getButton_tag());
			}
		} else {
			oneKeyButton.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
		}
		// The label depends on the mode, but both labels lead to sendMedalTag.
		if (contentFragment == null) {
			oneKeyButton.setText("一键点亮");
		} else {
			oneKeyButton.setText("一键送出");
		}
		oneKeyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMedalTag();
			}
		});

		giftAdapter.setListener(new ResultCallback() {
			@Override
			public void callback(int code, Object data) {

			}

			@Override
			public void callback(int code, Object data, Object data1, Object data2) {
				// Only code 1 with a View and an Integer position selects a gift; the two-argument
				// callback does nothing.
				if (1 == code && data1 instanceof Integer) {
					if (data instanceof View) {
						int position = (int) data1;
						View v = (View) data;
						Gift gift = giftAdapter.getGifts().get(position);
						// Gifts flagged "1" open the detail screen with the typed number, or with
						// the gift's stock when the field is missing or empty; other gifts are
						// sent at once.
						if ("1".equals(gift.getShow_popup())) {
							EditText editText = v.findViewById(R.id.ed_send_gift_num);
							String num = "";
							if (editText != null) {
								num = editText.getText().toString();
							}
							if (StringUtils2.isEmpty(num)) {
								num = gift.getNum();
							}
							showGiftDetail(gift, num);
						} else {
							sendGift(v, gift);
						}
					}
				}
			}
		});

		// 动态处理字体的大小
		float i = ViewHelper.getInstance().getFontScale();
		// Above scale 1 the name gets fewer lines, truncated to an int: 1.3 gives 6 lines and 2.0
		// gives 4, ending in an ellipsis.
		if (i > 1) {
			medalNameView.setMaxLines((int) (8 / i));
			medalNameView.setEllipsize(TextUtils.TruncateAt.END);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> eventMessage) {
        // This event code closes the dialog from anywhere that posts it on the bus.
        if ("me_EVENT_CODE_024".equals(eventMessage.getEventCode())) {
            this.dismiss();
		}
	}

	public void setButtons(List<MedalGiftsResult.ButtonBean> buttons) {
		this.buttonBeans = buttons;
	}

	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}

	public String getBonusValue() {
		return bonusValue;
	}

	public void setGifts(List<Gift> gifts) {
		this.gifts = gifts;
	}
}
