/*
 * Shows a dialog with an optional title and up to three text actions chosen by the caller. The
 * setters only store strings, and onCreate reads them once when the dialog is first shown. Empty
 * entries are hidden, and the click listeners are attached there. Each click calls the matching
 * ActionListener method, if one is set, and then dismisses.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;

public class AudioRoomThreeDialog extends BaseDialog {

  private TextView firstView;
  private ImageView firstIcon;
  private TextView secondView;
  private ImageView secondIcon;
  private TextView thirdView;
  private TextView titleView;

  /**
   * Inflated in the constructor but attached only in onCreate, at screen width.
   */
  private View rootView;

  /**
   * Set before the first show; changes after onCreate has run are not applied to the views.
   */
  private String titleText;
  private String firstText;
  private String secondText;
  private String thirdText;

  private ActionListener actionListener;

  public AudioRoomThreeDialog(@NonNull Context context) {
    super(context, R.style.commonMyDialog2);
    this.context = context;
    rootView = LayoutInflater.from(context).inflate(R.layout.dialog_three_layout, null);
    initViews();
  }

  private void initViews() {
    titleView = rootView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
    firstView = rootView.findViewById(R.id.first_btn);
    firstIcon = rootView.findViewById(R.id.first_icon);
    secondView = rootView.findViewById(R.id.second_btn);
    secondIcon = rootView.findViewById(R.id.second_icon);
    thirdView = rootView.findViewById(R.id.third_btn);
  }

  /**
   * Only stores the value; empty or null hides the first button and its icon.
   */
  public void setFirstText(String firstText) {
    this.firstText = firstText;
  }


  public void setSecondText(String secondText) {
    this.secondText = secondText;
  }

  public void setThirdText(String thirdText) {
    this.thirdText = thirdText;
  }

  public void setTitleText(String titleText) {
    this.titleText = titleText;
  }

  @Override
  public void onClick(View v) {
    // Every branch calls the optional listener first and then dismisses, so the listener runs
    // while the dialog is still showing.
    switch (v.getId()) {
      case R.id.first_btn:
        if (this.actionListener != null) {
          this.actionListener.onFirstClick();
        }
        dismiss();
        break;
      case R.id.second_btn:
        if (this.actionListener != null) {
          this.actionListener.onSecondClick();
        }
        dismiss();
        break;
      case R.id.third_btn:
        if (this.actionListener != null) {
          this.actionListener.onThirdClick();
        }
        dismiss();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(rootView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

    // The title is shown only when non-empty; otherwise it is removed from the layout.
    if (StringUtils2.isNotEmpty(this.titleText)) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(this.titleText);
    } else {
      titleView.setVisibility(View.GONE);
    }
    // The first and second icons share their button's visibility, so an empty label hides the icon
    // too.
    if (StringUtils2.isNotEmpty(this.firstText)) {
      firstView.setText(this.firstText);
      firstView.setVisibility(View.VISIBLE);
      firstIcon.setVisibility(View.VISIBLE);
    } else {
      firstView.setVisibility(View.GONE);
      firstIcon.setVisibility(View.GONE);
    }
    if (StringUtils2.isNotEmpty(this.secondText)) {
      secondView.setText(this.secondText);
      secondView.setVisibility(View.VISIBLE);
      secondIcon.setVisibility(View.VISIBLE);
    } else {
      secondView.setVisibility(View.GONE);
      secondIcon.setVisibility(View.GONE);
    }

    // The third action has no icon, so only its text view is toggled.
    if (StringUtils2.isNotEmpty(this.thirdText)) {
      thirdView.setText(this.thirdText);
      thirdView.setVisibility(View.VISIBLE);
    } else {
      thirdView.setVisibility(View.GONE);
    }
    // Listeners are attached here rather than in initViews, so clicks are handled only once the
    // dialog has been created.
    firstView.setOnClickListener(this);
    secondView.setOnClickListener(this);
    thirdView.setOnClickListener(this);
    // The same text style is applied to the title and all three buttons, including hidden ones.
    ViewHelper.getInstance().applyTextStyle(titleView, firstView, secondView, thirdView);

  }

  public void setActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }

  /**
   * One callback per button, each called just before the dialog dismisses.
   */
  public interface ActionListener {
    void onFirstClick();

    void onSecondClick();

    void onThirdClick();
  }

}
