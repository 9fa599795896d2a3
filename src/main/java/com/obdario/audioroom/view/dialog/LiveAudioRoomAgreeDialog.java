/*
 * Shows a modal dialog that asks the user to accept an audio-room policy and reports the answer.
 * The constructor inflates the layout, sets its window size and styles the buttons. showPolicy
 * then fills in the title, the button labels and the rich content. Either button dismisses first
 * and then tells the AgreementClickListener true or false.
 */
package com.obdario.audioroom.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.audioroom.model.result.AudioRoomInitResultBean;
import com.obdario.chat.view.face.FaceGifHelper;

import tech.sud.gip.SudGIPWrapper.R;

public class LiveAudioRoomAgreeDialog extends Dialog implements View.OnClickListener {

  private TextView contentText;

  private TextView titleText;

  private TextView agreeButton;

  private TextView disagreeButton;

  private Window dialogWindow;

  private AgreementClickListener agreementClickListener;

  public LiveAudioRoomAgreeDialog(Context context) {
    super(context, R.style.Theme_Dialog);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = inflater.inflate(R.layout.home_hint_view, null);
    // Overridden later by setCancelable(false) in initViews, so the back key cannot close the
    // dialog; touches outside are ignored as well.
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    dialogWindow = getWindow();
    dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
    // The window wraps the content and is centered vertically.
    dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    initViews(context);
  }

  private void initViews(Context context) {
    contentText = findViewById(R.id.tv_content);
    titleText = findViewById(2131304136);
    disagreeButton = findViewById(R.id.tv_cancel);
    disagreeButton.setOnClickListener(LiveAudioRoomAgreeDialog.this);
    agreeButton = findViewById(R.id.tv_gotit);
    agreeButton.setOnClickListener(LiveAudioRoomAgreeDialog.this);

    // The disagree button is made smaller and gray and the agree button bold, so the agree button
    // stands out.
    disagreeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
    disagreeButton.setTextColor(ContextCompat.getColor(context, com.luck.picture.lib.R.color.common_c_888888));
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
    // From here on, only the two buttons can close the dialog.
    setCancelable(false);


    ViewHelper.getInstance().setTextBold(true,agreeButton);
  }

  public void showPolicy(AudioRoomInitResultBean.DataBean.AudioRoomPolicyPopup popupBean) {
    titleText.setText(popupBean.getTitle());
    // Entry 0 labels agree and entry 1 labels disagree, and any later entries are ignored. With
    // fewer than two entries, built-in labels are used.
    if (popupBean.getButton().size()>= 2){
      agreeButton.setText(popupBean.getButton().get(0).getText());
      disagreeButton.setText(popupBean.getButton().get(1).getText());
    }else {
      agreeButton.setText("同意并继续");
      disagreeButton.setText("不同意");
    }
    // The content is passed to FaceGifHelper, which renders it into contentText.
    new FaceGifHelper(getContext()).showFace(contentText, popupBean.getContent());
  }

  @Override
  public void onClick(View v) {
    // Both branches dismiss before notifying, so the listener already sees the dialog closed.
    switch (v.getId()) {
      case R.id.tv_cancel:
        dismiss();
        if (agreementClickListener != null) {
          agreementClickListener.onAgreementDialogClick(false);
        }
        break;
      case R.id.tv_gotit:
        dismiss();
        if (agreementClickListener != null) {
          agreementClickListener.onAgreementDialogClick(true);
        }
        break;
    }
  }

  public interface AgreementClickListener {
    /**
     * true means the user agreed; false means they declined.
     */
    void onAgreementDialogClick(boolean args);
  }

  public void setOnAgreementDialogClick(AgreementClickListener agreementClickListener) {
    this.agreementClickListener = agreementClickListener;
  }
}
