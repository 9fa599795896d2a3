/*
 * Builds a confirmation dialog from a CommonConfirmBean. The constructor inflates the layout and
 * finds its views. bindData then sets the title, the content, the close icon, a check row, up to
 * two buttons and a bottom note, and calls show(). onCreate attaches the inflated layout at the
 * inherited dialog width, so the first show() displays views that bindData has already filled. In
 * onClick the left button reports code 2 and the right button code 1 to the ResultCallback, each
 * with its tag. The right button also stores "1" under the bean's preference key when the check
 * row is visible and selected.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.control.init.ApplicationBase;

/**
 * 通用确认弹窗
 */
public class CommonConfirmDialog extends BaseDialog{
  
  private TextView      titleView;
  private TextView      contentView;
  private RensaVioEmojiTextView rightBtn,leftBtn;
  private View rootView;
  private ResultCallback callbackListener;
  private ImageView closeImageView;
  private View checkLayout;
  private ImageView checkImage;
  private TextView checkLabel;
  private TextView bottomDescLabel;
  private View divider;
  /**
   * Bean from the last bindData call. onClick reads its dismiss flag and preference key from it,
   * and it stays null until bindData gets a non-null bean.
   */
  private CommonConfirmBean currentBean;

  public CommonConfirmDialog(@NonNull Context context) {
    super(context,R.style.commonMyDialog2);
  
    this.context = context;
    // The inherited window field is null-checked before the default window background is replaced
    // with transparent.
    if (window !=null){
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    // Inflated without a parent, so no root layout params apply; onCreate supplies the width and
    // height explicitly.
    rootView = LayoutInflater.from(context).inflate(R.layout.layout_common_confirm_dialog, null);
    initViews();
  }
  
  private void initViews() {
  
    titleView = rootView.findViewById(R.id.tv_title);
    checkLabel = rootView.findViewById(R.id.tv_lable_check);
    leftBtn = rootView.findViewById(R.id.tv_left);
    rightBtn = rootView.findViewById(R.id.tv_right);
    contentView = rootView.findViewById(R.id.tv_content);
    bottomDescLabel = rootView.findViewById(R.id.tv_bottom_desc);
    checkLayout = rootView.findViewById(R.id.rl_check);
    checkImage = rootView.findViewById(R.id.iv_check);
    divider = rootView.findViewById(R.id.view_divider);
  
    closeImageView = rootView.findViewById(R.id.iv_close);
    // Only the close icon gets its listener here. The check row and both buttons get theirs in
    // bindData, and only when they are shown.
    closeImageView.setOnClickListener(this);
  
  }
  
  /**
   * Style 1 picks the first button shape and the "agree" check drawable. Any other value,
   * including 0, picks style 2 and the "unagree" drawable. The check image's selected state is not
   * touched.
   */
  public void setButtonStyle(int styleIndex){
    if (styleIndex == 1){
      rightBtn.setBackgroundResource(R.drawable.shape_common_btn_1);
      checkImage.setBackgroundResource(R.drawable.ic_common_are_u_agree);
    }else{
      rightBtn.setBackgroundResource(R.drawable.shape_common_btn_style_2);
      checkImage.setBackgroundResource(R.drawable.ic_common_are_u_unagree);
    }
    
  }
  public TextView getContentView(){
    return contentView;
  }
  public void setCallbackListener(ResultCallback callbackListener) {
    this.callbackListener = callbackListener;
  }
  
  /**
   * A null bean leaves the views and currentBean as they were and does not show the dialog. Each
   * section below sets visibility both ways, so the same instance can be rebound with a different
   * bean.
   */
  public void bindData(CommonConfirmBean bean){
    if (bean == null){
      return;
    }
    currentBean = bean;
    //标题
    if (StringUtils.isNotEmpty(bean.getTitle())){
      titleView.setText(bean.getTitle());
    }
    
    //内容
    if (bean.isSupportHtml()) {
      // With HTML support the markup in the content is interpreted; otherwise it is shown as
      // literal text.
      contentView.setText(Html.fromHtml(StringUtils.nullToEmpty(bean.getContent())));
    }else {
      contentView.setText(StringUtils.nullToEmpty(bean.getContent()));
    }
     
    //关闭按钮
    if ("1".equals(bean.getShowClose())){
      closeImageView.setVisibility(View.VISIBLE);
    }else{
      closeImageView.setVisibility(View.GONE);
    }
    
    //不在弹出
    if ("1".equals(bean.getCheckShow())){
      checkLayout.setVisibility(View.VISIBLE);
      checkLabel.setText(bean.getCheckText());
      // The initial check state comes from the bean; afterwards the user toggles it through the
      // rl_check case in onClick.
      checkImage.setSelected("1".equals(bean.getCheckSelected()));
      checkLayout.setOnClickListener(this);
    }else{
      checkLayout.setVisibility(View.GONE);
      // Without the check row the content gets an 11dp bottom margin and a 35dp minimum height.
      // The cast assumes the content view's parent is a LinearLayout.
      LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams) contentView.getLayoutParams();
      contentLP.bottomMargin = DensityUtils.dp2px(contentView.getContext(),11);
      contentView.setLayoutParams(contentLP);
      contentView.setMinHeight(DensityUtils.dp2px(contentView.getContext(),35));
    }
    
    // Both buttons start at a 124dp minimum width and the divider is shown. If one label is empty,
    // that button and the divider are hidden and the other is widened to 160dp. Example: an empty
    // left label leaves only the right button, at 160dp.
    rightBtn.setMinWidth(DensityUtils.dip2px(ApplicationBase.instance,124));
    leftBtn.setMinWidth(DensityUtils.dip2px(ApplicationBase.instance,124));
    divider.setVisibility(View.VISIBLE);
    // When true, labels go through the emoji view's setRensaVioText instead of plain setText.
    boolean isButtonEmoji = bean.isBtShowImage();
    //左边按钮
    if (StringUtils.isNotEmpty(bean.getLeftBtn())){
     
      if (isButtonEmoji) {
        leftBtn.setRensaVioText(bean.getLeftBtn());
      }else{
        leftBtn.setText(bean.getLeftBtn());
      }
      
      // The tag set here is passed back as the callback's second argument when this button is
      // clicked.
      leftBtn.setTag(bean.getLeftBtnTag());
      leftBtn.setOnClickListener(this);
      leftBtn.setVisibility(View.VISIBLE);
    }else{
      leftBtn.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      rightBtn.setMinWidth(DensityUtils.dip2px(ApplicationBase.instance,160));
    }
    
    //右边按钮
    if (StringUtils.isNotEmpty(bean.getRightBtn())){
      if (isButtonEmoji) {
        rightBtn.setRensaVioText(bean.getRightBtn());
      }else {
        rightBtn.setText(bean.getRightBtn());
      }
      
      rightBtn.setTag(bean.getRightBtnTag());
      rightBtn.setOnClickListener(this);
      rightBtn.setVisibility(View.VISIBLE);
    }else{
      // If both labels are empty, both buttons and the divider end up hidden.
      leftBtn.setMinWidth(DensityUtils.dip2px(ApplicationBase.instance,160));
      rightBtn.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
    }
    
    //底部描述文字
    if (StringUtils.isNotEmpty(bean.getBottomDesc())) {
      bottomDescLabel.setText(bean.getBottomDesc());
      bottomDescLabel.setVisibility(View.VISIBLE);
    }else {
      bottomDescLabel.setVisibility(View.GONE);
    }
    
    // bindData shows the dialog itself, so callers only bind.
    show();
  }
  
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      
      default:
        break;
      // The close icon dismisses without calling the callback.
      case  R.id.iv_close:
        dismiss();
        break;
     
      //左边按钮
      case R.id.tv_left:
        if (callbackListener != null){
          callbackListener.callback(2,v.getTag());
        }
        // The dialog closes after a left click only when the bean's isClickDismiss is true;
        // otherwise it stays open after the callback.
        if (currentBean !=null && currentBean.isClickDismiss()){
          dismiss();
        }
        break;
      //右边按钮
      case R.id.tv_right:
        //只返回成功回调
        if (callbackListener != null){
          // The callback runs before the preference write below, so a callback that reads that
          // preference still sees the old value.
          callbackListener.callback(1,v.getTag());
        }
        //记录本地
        if (currentBean !=null && StringUtils.isNotEmpty(currentBean.getSpKey()) && checkLayout.getVisibility() == View.VISIBLE){
          if (checkImage.isSelected()){
            PreferenceManager2.getInstance().putString(currentBean.getSpKey(),"1");
          }
        }
        if (currentBean !=null && currentBean.isClickDismiss()){
          dismiss();
        }
        break;
      //选中
      case R.id.rl_check:
        // Toggling only flips the image's selected state; nothing is saved until the right button
        // is clicked.
        boolean checkFlag = checkImage.isSelected();
        checkImage.setSelected(!checkFlag);

        break;
      
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The width comes from the inherited getDialogWidth, and the height wraps the content.
    super.setContentView(rootView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
  }
}
