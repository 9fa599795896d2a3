/*
 * Shows a centered dialog when an audio-room sale ends, with the guest's avatar, an optional
 * bidder avatar, a message and up to two buttons whose text and tags come from the server. The
 * constructor inflates the layout and finds its views, and onCreate attaches it at full screen
 * width. bindData fills the views and builds the request map: room id and guest id, plus bidder id
 * and price when there is a bidder. A button whose tag starts with the confirm prefix sends that
 * map through submitCheckEnd. Every button click closes the dialog, so bindData must run before a
 * click can submit anything.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.AudioRoomSaleCheckEndMapTask;
import com.obdario.audioroom.model.result.AudioRoomSaleCheckEndResult;

import java.util.HashMap;

/**
 * Passing this as the buttons' click listener means BaseDialog implements View.OnClickListener;
 * the onClick override below handles both buttons.
 */
public class AudioRoomSaleEndDialog extends BaseDialog {

  private ImageView bidderAvatarView;

  private ImageView guestAvatarView;

  private TextView contentText;

  private TextView firstButton;

  private TextView secondButton;

  private TextView bidderLabelView;

  private TextView guestLabelView;

  private ImageView bidderBadgeView;
  /**
   * Layout anchor: when a bidder is shown, the guest avatar's end edge is pinned to this space.
   */
  private Space anchorSpace;

  /**
   * Stays null until bindData runs, and submitCheckEnd does nothing while it is null.
   */
  private HashMap<String, String> requestParams;

  public AudioRoomSaleEndDialog(@NonNull Context context) {
    super(context, R.style.commonMyDialog2);
    // A transparent window background leaves only the inflated layout visible.
    if (this.window != null) {
      this.window.setBackgroundDrawableResource(android.R.color.transparent);
      this.window.setGravity(Gravity.CENTER);
    }
    // Inflated without a parent; its width and height are set when onCreate attaches it.
    contentView = LayoutInflater.from(context).inflate(R.layout.dialog_audioroom_sale_end_layout, null);
    initViews();
  }

  /**
   * 提交结束
   */
  private void submitCheckEnd() {
    // Guards against a confirm click on a dialog that was never bound.
    if (requestParams == null) {
      return;
    }
    // The task runs asynchronously. onClick dismisses the dialog right after this call, so both
    // callbacks only show toasts and never touch the dialog's views.
    AudioRoomSaleCheckEndMapTask task = new AudioRoomSaleCheckEndMapTask(requestParams, new AsyncTaskCallback<AudioRoomSaleCheckEndResult>() {
      @Override
      public void doAfterAscTaskSuccess(AudioRoomSaleCheckEndResult result) {
        if (result != null) {
          ToastUtils.showToast(result.getContent());
        }

      }

      @Override
      public void doAfterAscTaskError(NetResult apiResult) {
        ToastUtils.showToast(apiResult.getMessage());
      }
    });
    task.executeTask();
  }

  private void initViews() {
    bidderAvatarView = contentView.findViewById(R.id.bidder_avatar_iv);
    guestAvatarView = contentView.findViewById(R.id.guest_avatar_iv);
    contentText = contentView.findViewById(R.id.content_text);
    firstButton = contentView.findViewById(R.id.first_btn);
    secondButton = contentView.findViewById(R.id.second_btn);

    bidderLabelView = contentView.findViewById(R.id.bidder_label_tv);
    guestLabelView = contentView.findViewById(R.id.guest_label_tv);
    bidderBadgeView = contentView.findViewById(R.id.bidder_badge_iv);
    anchorSpace = contentView.findViewById(R.id.anchor_space);

    // Both buttons go to onClick, which tells them apart only by their tag.
    firstButton.setOnClickListener(this);
    secondButton.setOnClickListener(this);
  }

  public void bindData(AudioRoomSaleCheckEndResult.DataBean dataBean) {
    // A fresh map on every call, so bidder keys from an earlier binding are never sent for a sale
    // without a bidder.
    requestParams = new HashMap<>();
    requestParams.put("roomid", LiveAudioRoomController.getInstance().getRoomId());
    requestParams.put("guest_id", dataBean.getGuest_id());

    ConstraintLayout.LayoutParams guestParam = (ConstraintLayout.LayoutParams) guestAvatarView.getLayoutParams();
    // No bidder: all three bidder views are hidden, and the guest avatar is centered by
    // constraining both its sides to the parent.
    if (StringUtils2.isEmpty(dataBean.getBidder_userid())) {
      bidderBadgeView.setVisibility(View.GONE);
      bidderLabelView.setVisibility(View.GONE);
      bidderAvatarView.setVisibility(View.GONE);

      guestParam.startToStart = ConstraintSet.PARENT_ID;
      guestParam.endToEnd = ConstraintSet.PARENT_ID;
    } else {
      bidderBadgeView.setVisibility(View.VISIBLE);
      bidderAvatarView.setVisibility(View.VISIBLE);
      RensaVioImageLoader.getInstance().displayWithPlaceholder(context, dataBean.getBidder_avatar(), bidderAvatarView, 0);
      if (StringUtils2.isEmpty(dataBean.getBidder_label())){
        bidderLabelView.setVisibility(View.GONE);
      }else {
        bidderLabelView.setVisibility(View.VISIBLE);
        bidderLabelView.setText(dataBean.getBidder_label());
      }

      // Bidder id and price are added only on this branch.
      requestParams.put("bidder_userid", dataBean.getBidder_userid());
      requestParams.put("bidder_price", dataBean.getBidder_price());

      // The start constraint is cleared and the end is pinned to anchorSpace, which moves the
      // guest avatar off center to make room for the bidder.
      guestParam.startToStart = ConstraintSet.UNSET;
      guestParam.endToEnd = anchorSpace.getId();
    }
    // The edited params are set back so the new constraints take effect.
    guestAvatarView.setLayoutParams(guestParam);
    RensaVioImageLoader.getInstance().displayWithPlaceholder(context, dataBean.getGuest_avatar(), guestAvatarView, 0);
    if (StringUtils2.isEmpty(dataBean.getGuest_label())){
      guestLabelView.setVisibility(View.GONE);
    }else {
      guestLabelView.setVisibility(View.VISIBLE);
      guestLabelView.setText(dataBean.getGuest_label());
    }

    contentText.setText(dataBean.getContent());
    // With one entry, only the second button shows it. With two or more, entries 0 and 1 go to the
    // first and second buttons and any later entries are ignored. For example, [Cancel, Confirm]
    // puts Confirm on secondButton. With a null or empty list both buttons are hidden.
    if (CollectionUtils.isNotEmpty(dataBean.getButton_list())) {
      if (dataBean.getButton_list().size() == 1) {
        secondButton.setVisibility(View.VISIBLE);
        firstButton.setVisibility(View.GONE);
        secondButton.setText(dataBean.getButton_list().get(0).getText());
        secondButton.setTag(dataBean.getButton_list().get(0).getTag());
      } else {
        secondButton.setVisibility(View.VISIBLE);
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setText(dataBean.getButton_list().get(0).getText());
        firstButton.setTag(dataBean.getButton_list().get(0).getTag());
        secondButton.setText(dataBean.getButton_list().get(1).getText());
        secondButton.setTag(dataBean.getButton_list().get(1).getTag());
      }
    } else {
      secondButton.setVisibility(View.GONE);
      firstButton.setVisibility(View.GONE);
    }

  }

  @Override
  public void onClick(View v) {
    // A button with no String tag skips the request and only closes the dialog.
    if (v.getTag() instanceof String) {
      String tag = (String) v.getTag();
      // A prefix match, so tags with extra text after the confirm prefix still submit.
      if (tag.startsWith("obdario://tag_confirm")) {
        submitCheckEnd();
      }

    }
    // Runs for both buttons, whether or not a request was sent.
    dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Width is the screen width and height wraps the content.
    super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
  }

}
