/*
 * Shows a dialog filled from a CupidPopupInfo, with outside touches and the back key ignored.
 * setPopupInfo has to be called before the first show, because the views are only found and bound
 * in onCreate. 500 ms after creation, two looping animations start: a pulse on the action button
 * and a bounce on the lower-left image. Each one restarts from onAnimationEnd while the dialog is
 * showing and its context is alive, and dismiss cancels both. The action button, or the OK choice
 * in a tips dialog opened from the notice text, calls requestOpenCupid with ""; the cancel choice
 * calls it with "1". requestOpenCupid starts OpenCupidAsyncTask, dismisses this dialog, and shows
 * any returned content as a toast.
 */
package com.obdario.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.luck.picture.lib.R;
import com.obdario.common.entity.CupidPopupInfo;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.OpenCupidAsyncTask;

/**
 * 丘比特聊天弹窗
 */
public class CupidTalkingDialog extends BaseDialog implements View.OnClickListener {
  private ConstraintLayout rootLayout;
  View  rootView;
  private View         actionButton;
  private TextView       noticeButton;
  private ImageView       avatarImage,bounceImage;
  private TextView titleView;
  private TextView subTitleView;
  private TextView actionText;
  /**
   * Set through setPopupInfo. If it is null, bindViews leaves the layout's defaults and the notice
   * click does nothing.
   */
  private CupidPopupInfo popupInfo;
  /**
   * Kept as fields so dismiss can cancel them and their own listeners can restart them.
   */
  private AnimatorSet pulseAnimator,bounceAnimator;
  /**
   * Used for loading the avatar image and building the tips dialog; both paths check it for null.
   */
  private Context  dialogContext;
  
  public CupidTalkingDialog(Context context) {
    super(context, R.style.commonMyDialog2);
    dialogContext = context;
    
    if (window != null) {
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    // Together with the empty onBackPressed, this leaves only the two clickable views able to
    // close the dialog.
    setCanceledOnTouchOutside(false);
    // The views are not looked up here; initViews runs in onCreate, so the view fields stay null
    // until the dialog is created.
    rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cupid_talking, null);
  }
  
  private void initViews() {
    rootLayout = rootView.findViewById(R.id.cl_dialog_root);
    actionButton = rootView.findViewById(R.id.rl_action);
    actionButton.setOnClickListener(this);

    noticeButton = rootView.findViewById(R.id.tv_notice);
    noticeButton.setOnClickListener(this);
    avatarImage =  rootView.findViewById(R.id.iv_avatar);
    titleView =  rootView.findViewById(2131304529);
    subTitleView =  rootView.findViewById(R.id.tv_subtitle);
    actionText =  rootView.findViewById(R.id.tv_action);
    bounceImage =  rootView.findViewById(R.id.iv_left_bottom);
    
  }
  
  /**
   * Both axes animate together over 1200 ms through four keyframes, giving three 400 ms linear
   * segments: 1 to 0.92, 0.92 to 1.08, then 1.08 back to 1.
   */
  private void startPulseAnimation(){
    pulseAnimator = new AnimatorSet();
  
    ObjectAnimator animator = ObjectAnimator.ofFloat(actionButton, "scaleY",1f,0.92f,1.08f,1f);
    animator.setDuration(1200);
    animator.setInterpolator(new LinearInterpolator());
  
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(actionButton, "scaleX",1f,0.92f,1.08f,1f);
    animator1.setDuration(1200);
    animator1.setInterpolator(new LinearInterpolator());
  
    pulseAnimator.play(animator1).with(animator);
  
 
    pulseAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
  
      }
    
      @Override
      public void onAnimationEnd(Animator animation) {
  
        // Checked at every cycle end, so the loop stops once the context is destroyed or the
        // dialog is no longer showing.
        if (DeviceHelper.isContextDestroyed(getContext())) {
          return;
        }
        if (!isShowing()) {
          return;
        }
        
        pulseAnimator.start();
      }
    
      @Override
      public void onAnimationCancel(Animator animation) {
    
      }
    
      @Override
      public void onAnimationRepeat(Animator animation) {
    
  
      }
    });
  
    pulseAnimator.start();
    
  
  }
  
  
  /**
   * One cycle lasts 1200 ms: a 40 ms hold at scale 1, then 800 ms that squash to 0.8 and stretch
   * to 1.25 on Y and 1.2 on X, then 360 ms back to 1. 40 + 800 + 360 = 1200.
   */
  private void startBounceAnimation(){
    bounceAnimator = new AnimatorSet();
  
    // Start and end values are both 1, so this pair acts only as a 40 ms pause before the squash.
    ObjectAnimator gestureDown = ObjectAnimator.ofFloat(bounceImage, "scaleY",1f,1f);
    gestureDown.setDuration(40);
  
    ObjectAnimator gestureDown1 = ObjectAnimator.ofFloat(bounceImage, "scaleX",1f,1f);
    gestureDown1.setDuration(40);
  
    ObjectAnimator gestureDownAndUp = ObjectAnimator.ofFloat(bounceImage, "scaleY",1f,0.8f,1.25f);
    gestureDownAndUp.setDuration(800);
    gestureDownAndUp.setInterpolator(new LinearInterpolator());
  
    ObjectAnimator gestureDownAndUp1 = ObjectAnimator.ofFloat(bounceImage, "scaleX",1f,0.8f,1.2f);
    gestureDownAndUp1.setDuration(800);
    gestureDownAndUp1.setInterpolator(new LinearInterpolator());
  
  
    ObjectAnimator gestureDownAndUpScaleY = ObjectAnimator.ofFloat(bounceImage, "scaleY",1.25f,1f);
    gestureDownAndUpScaleY.setDuration(360);
    gestureDownAndUpScaleY.setInterpolator(new LinearInterpolator());
  
    ObjectAnimator gestureDownAndUpScaleX = ObjectAnimator.ofFloat(bounceImage, "scaleX",1.2f,1f);
    gestureDownAndUpScaleX.setDuration(360);
    gestureDownAndUpScaleX.setInterpolator(new LinearInterpolator());
    
    AnimatorSet gestureDownSet = new AnimatorSet();
    gestureDownSet.play(gestureDown1).with(gestureDown);
  
    AnimatorSet gestureDownAndUpSet = new AnimatorSet();
    gestureDownAndUpSet.play(gestureDownAndUp1).with(gestureDownAndUp);
  
    AnimatorSet gestureDownAndUpSetRepeat = new AnimatorSet();
    gestureDownAndUpSetRepeat.play(gestureDownAndUpScaleX).with(gestureDownAndUpScaleY);
    
    // The three X/Y pairs run one after another, each pair on both axes at the same time.
    bounceAnimator.playSequentially(gestureDownSet, gestureDownAndUpSet, gestureDownAndUpSetRepeat);
    bounceAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
    
      }
    
      @Override
      public void onAnimationEnd(Animator animation) {
        if (DeviceHelper.isContextDestroyed(getContext())) {
          return;
        }
        if (!isShowing()) {
          return;
        }
    
        bounceAnimator.start();
      }
    
      @Override
      public void onAnimationCancel(Animator animation) {
    
      }
    
      @Override
      public void onAnimationRepeat(Animator animation) {
    
      }
    });
    bounceAnimator.start();
  }

  /**
   * 绑定弹窗数据并显示
   */
  private void bindViews(){
    if (popupInfo != null){
      //按钮文字
      actionText.setText(StringUtil2.nullToEmpty(popupInfo.getButton_text()));
      //副标题
      subTitleView.setText(StringUtil2.nullToEmpty(popupInfo.getSub_title()));
      //标题
      titleView.setText(StringUtil2.nullToEmpty(popupInfo.getTitle()));
      //图像
      if (dialogContext !=null){
        // Falls back to the ic_default_man drawable as the placeholder image.
        RensaVioImageLoader.getInstance().loadImage(dialogContext,StringUtil2.nullToEmpty(popupInfo.getPic()),avatarImage, com.luck.picture.lib.R.drawable.ic_default_man);
      }
      //不在提示文字显示位置，
      if ("1".equals(popupInfo.getRefuse_button_position())){
        rootLayout.setPadding(0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 96), 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 26));
        ConstraintLayout.LayoutParams actionLP = (ConstraintLayout.LayoutParams) actionButton.getLayoutParams();
        actionLP.topToBottom = R.id.tv_notice;
        actionLP.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 17);
        actionButton.setLayoutParams(actionLP);
  
        ConstraintLayout.LayoutParams noticeLP = (ConstraintLayout.LayoutParams) noticeButton.getLayoutParams();
        noticeLP.topToBottom = R.id.tv_subtitle;
        noticeLP.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 25);
        noticeButton.setLayoutParams(noticeLP);
      }
    }
    
  
  }

  
  public void setPopupInfo(CupidPopupInfo popupInfo) {
    this.popupInfo = popupInfo;
  }
  
  /**
   * Inherited limited screen width minus 60dp. Example: 720 px minus 60dp (120 px at density 2)
   * gives 600 px.
   */
  int computeDialogWidth() {
    return (getLimitedScreenWidth() - dpToPx(60));
  }
  
  @Override
  public void dismiss() {
    // Null checks are needed because dismiss can happen before the 500 ms delay has created the
    // animators.
    if (pulseAnimator != null) {
      pulseAnimator.cancel();
    }
    if (bounceAnimator != null) {
      bounceAnimator.cancel();
    }
    super.dismiss();
  }
  
  @Override
  public void onClick(View v) {
    
    
    switch (v.getId()) {
      default:
        break;
      //点击按钮
      case R.id.rl_action:
        // An empty closed argument marks the request as not closed.
        requestOpenCupid("");
      
        break;
      case R.id.tv_notice:
        if (dialogContext == null || popupInfo==null){
          return;
        }
        CustomObdarioDialogs tipsDialog = new CustomObdarioDialogs(dialogContext);
        tipsDialog.setTitle("温馨提示");
        tipsDialog.setPlainMessage(StringUtil2.nullToEmpty(popupInfo.getNotice_msg()));
        tipsDialog.setCancelable(true);
        // The info's right text is passed first and its left text second, in setButtonTexts'
        // order.
        tipsDialog.setButtonTexts(popupInfo.getClose_right_button_text(), popupInfo.getClose_left_button_text(), null);
        tipsDialog.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
          @Override
          public void EventActivated(DialogPick pick, CustomObdarioDialogs customObdarioDialogs, Object tag, Object cbData) {
            if (DialogPick.ok.equals(pick)){
              //关闭了不关闭
              requestOpenCupid("");
            }else if(DialogPick.cancel.equals(pick)){
              //关闭了关闭
              requestOpenCupid("1");
              dismiss();
            }
          }
        });
        tipsDialog.show();
        break;
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(rootView, new ViewGroup.LayoutParams(computeDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    // initViews must run before bindViews, which uses the fields it sets.
    initViews();
    bindViews();
    
    // The no-argument Handler posts to the looper of the thread running onCreate. If the dialog is
    // dismissed within 500 ms, each animation still starts once, but it does not restart after
    // that cycle because isShowing is false.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable(){
      public void run() {
        startPulseAnimation();
        startBounceAnimation();
      }
    }, 500);

  }


  
  
  /**
   * Dismisses right after starting the task, not after the result arrives, so the toast appears
   * once the dialog is gone. Errors are ignored.
   */
  private void requestOpenCupid(String closed) {
    
    OpenCupidAsyncTask task = new OpenCupidAsyncTask(new AsyncTaskCallback<OpenCupidAsyncTask.OpenCupidBean>() {
      @Override
      public void doAfterAscTaskSuccess(OpenCupidAsyncTask.OpenCupidBean result) {
        if (!StringUtil2.isEmpty(result.getContent())) {
          ToastUtils.show(result.getContent());
        }
      }
      
      @Override
      public void doAfterAscTaskError(NetResult errorInfo) {
      }
    }, closed);
    
    // The task is started with an empty String array as its parameters.
    task.startTask(new String[0]);
    dismiss();
  }
  
  /**
   * Empty and without a super call, so the back key does not close the dialog.
   */
  @Override
  public void onBackPressed() {
   
  }
}
