/*
 * Shows a bottom, full-width dialog fragment that hosts the shared gift panel for an audio room.
 * onCreateView inflates a container and places a GiftCommonFragment in it, aimed at the current
 * room. Picking a gift posts an event with the gift and count and closes the dialog. The panel's
 * other callback opens the gift shop instead. onStart sets the window's look and size each time
 * the fragment starts.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.luck.picture.lib.R;
import com.obdario.audioroom.callback.GiftSendListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomReturnGiftBean;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.gift.view.fragment.GiftCommonFragment;

public class GiftFragmentDialog extends DialogFragment {

  private View rootView;

  /**
   * Used only as the gift animation tag; the chat target comes from the controller's current room
   * id instead.
   */
  private String roomId;

  /**
   * The system re-creates fragments through a public no-argument constructor, and in that case
   * roomId stays null.
   */
  public GiftFragmentDialog() {
  }

  public GiftFragmentDialog(String roomId) {
    this.roomId = roomId;
  }

  private void showGiftFragment() {
    Fragment fragment = new GiftCommonFragment("live");
    GiftCommonFragment frag = (GiftCommonFragment) fragment;
    frag.setChatTarget(LiveAudioRoomController.getInstance().getRoomId());
    frag.setOnMic(true);
    frag.setGiftAnimationTag(roomId);
    frag.setSendMode("1");
    frag.setChatRoomCallback(new GiftSendListener() {
      @Override
      public void onGiftSelected(Gift gift, String gcount) {
        // A null gift skips the event and only closes the dialog.
        if (gift != null) {
          AudioRoomReturnGiftBean bean = new AudioRoomReturnGiftBean();
          bean.setGift(gift);
          bean.setGiftNum(gcount);
          // Subscribers to this event code receive the chosen gift and its count.
          EventBus2.getInstance().sendEvent(new EventMessage<AudioRoomReturnGiftBean>("audio_EVENT_CODE_025", bean));
        }
        dismiss();
      }

      @Override
      public void onDismiss() {
        // Opens the gift shop with fixed extras, then closes this dialog.
        Intent intent = new Intent(getActivity(), GiftShopActivity.class);
        intent.putExtra("chooseGiftType", "1");
        intent.putExtra("comefrom", "userinfo");
        startActivity(intent);
        dismiss();
      }
    });
    // The child fragment goes into the container from the layout just inflated, so this must run
    // after rootView exists.
    getChildFragmentManager().beginTransaction().replace(R.id.live_audio_gift_fl, fragment).commit();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Removes the dialog title bar; a theme of 0 keeps the default dialog theme.
    setStyle(STYLE_NO_TITLE, 0);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.live_audio_gift_fragment_layout, container, false);
    showGiftFragment();
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (null != getDialog()) {
      Window window = getDialog().getWindow();
      // There is nothing to adjust without a window, and nothing to measure once the fragment is
      // detached from its activity.
      if (null == window || null == getActivity()) {
        return;
      }
      //背景
      window.setBackgroundDrawableResource(android.R.color.transparent);
      window.setWindowAnimations(R.style.dialogBottomAnim);
      window.setGravity(Gravity.BOTTOM);
      WindowManager wm = getActivity().getWindowManager();
      if (wm != null) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Pins the window to the bottom and stretches it to full width; height keeps the window's
        // current value.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
      }
    }
  }

}
