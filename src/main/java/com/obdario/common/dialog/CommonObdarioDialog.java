/*
 * Shows a dialog described by a DialogButton. bindData fills the title (falling back to "温馨提示"
 * when empty), the content, an optional sub-content line, an optional check row taken from
 * getUnpopup, and one or two buttons. Unlike CommonConfirmDialog it does not call show() itself.
 * String tags set on the button containers reach the inherited listener's onResultWithData: code 0
 * for the first slot and code 1 for the second. When unpopupEnabled is true, the second slot
 * reports code 2 instead if the check row is visible, the popup key is non-empty and the box is
 * checked. When unpopupEnabled is false, the second slot reports 1 and writes "1" to preferences
 * under a key built from the popup key and the current user id.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.DialogPopupBean;

/**
 * 通用弹窗
 */
public class CommonObdarioDialog extends BaseDialog {
  
  /** 弹窗的整个布局（BaseDialog 的 contentView 在这里被下面的文字控件同名遮住） */
  private View dialogView;
  private ViewGroup     firstButtonLayout;
  private ViewGroup secondButtonLayout;
  private TextView firstButtonText;
  private RensaVioEmojiTextView secondButtonText;
  private ViewGroup     buttonsLayout;
  private TextView      titleView;
  private TextView      contentView;
  private TextView      subContentView;
  private TextView      checkLabel;
  private ImageView checkImage;
  private ViewGroup unpopupLayout;
  /** 是否使用新的不在提示逻辑，默认false  */
  private boolean       unpopupEnabled = false;
  
  
  public CommonObdarioDialog(@NonNull Context context) {
    super(context,R.style.commonMyDialog2);
    
    this.context = context;
    if (window !=null){
    
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_obdario_common, null);
    initViews();
  }
  
  private void initViews() {
    titleView = dialogView.findViewById(2131304136);
    contentView = dialogView.findViewById(R.id.tv_title_desc);
    subContentView = dialogView.findViewById(R.id.tv_content_sub);
    unpopupLayout = dialogView.findViewById(R.id.rl_check);
    checkImage = dialogView.findViewById(R.id.iv_check);
    checkLabel = dialogView.findViewById(R.id.tv_lable_check);
    firstButtonLayout = dialogView.findViewById(R.id.rl_btn_1);
    firstButtonText = dialogView.findViewById(R.id.tv_btn_1);
    secondButtonLayout = dialogView.findViewById(R.id.rl_btn_2);
    secondButtonText = dialogView.findViewById(R.id.tv_btn_2);
    buttonsLayout = dialogView.findViewById(R.id.rl_buttons);
    
    // Listeners go on the button containers rather than the text views, and bindData puts the tags
    // on the containers too, so v.getTag() in onClick reads them.
    secondButtonLayout.setOnClickListener(this);
    firstButtonLayout.setOnClickListener(this);
  }
  
  /**
   * A null button leaves every view unchanged. supportHtml affects only the main content; the
   * title and sub-content are always plain text.
   */
  public void bindData(DialogButton button, boolean supportHtml){
    if (button == null){
      return;
    }
    //标题
    if (StringUtils.isNotEmpty(button.getText())){
      titleView.setText(button.getText());
    } else {
      titleView.setText("温馨提示");
    }
    
    //内容
    if (supportHtml) {
      contentView.setText(Html.fromHtml(StringUtils.nullToEmpty(button.getContent())));
    }else {
      contentView.setText(StringUtils.nullToEmpty(button.getContent()));
    }
    
    //content_sub
    //副内容描述
    if (StringUtils.isNotEmpty(button.getContent_sub())){
      subContentView.setVisibility(View.VISIBLE);
      subContentView.setText(button.getContent_sub());
    }else{
      subContentView.setVisibility(View.GONE);
    }
    
    //不在弹出
    if (button.getUnpopup()!=null){
      unpopupLayout.setVisibility(View.VISIBLE);
      checkLabel.setText(button.getUnpopup().getSelect_unpopup_text());
      // The box starts checked only when getSelect_unpopup is "1"; any other value, including
      // null, starts it unchecked.
      checkImage.setSelected("1".equals(button.getUnpopup().getSelect_unpopup())?true:false);
      unpopupLayout.setOnClickListener(this);
      // The popup bean is kept as the row's tag so onClick can later read its key after checking
      // that the tag is a DialogPopupBean.
      unpopupLayout.setTag(button.getUnpopup());
    }else{
      unpopupLayout.setVisibility(View.GONE);
      // Without the check row the content gets a 10dp bottom margin and a 35dp minimum height. The
      // casts assume RelativeLayout parents.
      RelativeLayout.LayoutParams contentLP = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
      contentLP.bottomMargin = DensityUtils.dp2px(contentView.getContext(),10);
      contentView.setLayoutParams(contentLP);
      contentView.setMinHeight(DensityUtils.dp2px(contentView.getContext(),35));
  
      // The sub-content margin is only adjusted when the sub-content is actually shown.
      if (StringUtils.isNotEmpty(button.getContent_sub())) {
        RelativeLayout.LayoutParams contentSubLP = (RelativeLayout.LayoutParams) subContentView.getLayoutParams();
        contentSubLP.bottomMargin = DensityUtils.dp2px(subContentView.getContext(),6);
        subContentView.setLayoutParams(contentSubLP);
      }

    }
    
    // Only lists of size 1 and 2 change the slots. A list of three or more shows the buttons row
    // but keeps the texts and tags from the layout or the previous bind.
    if (ListUtils.isNotEmpty(button.getButton())){
      buttonsLayout.setVisibility(View.VISIBLE);
      if (button.getButton().size() == 1){
        firstButtonLayout.setVisibility(View.GONE);
        // A single button goes into the second slot and the first slot is hidden, so clicking it
        // reports code 1, not 0.
        secondButtonText.setRensaVioText(button.getButton().get(0).getText());
        secondButtonLayout.setTag(button.getButton().get(0).getTag());
      }else if (button.getButton().size() == 2){
        firstButtonLayout.setVisibility(View.VISIBLE);
        firstButtonText.setText(button.getButton().get(0).getText());
        firstButtonLayout.setTag(button.getButton().get(0).getTag());
        secondButtonText.setRensaVioText(button.getButton().get(1).getText());
        secondButtonLayout.setTag(button.getButton().get(1).getTag());
      }
    }else{
      buttonsLayout.setVisibility(View.GONE);
    }
    
  
  }
  public void setUnpopupEnabled(boolean enabled){
    this.unpopupEnabled = enabled;
  }
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      
      //取消
      case  R.id.rl_btn_1:
        // A tag that is not a String, including a null tag, produces no callback.
        if (v.getTag() instanceof String && listener != null){
          listener.onResultWithData(0,v.getTag());
        }
        break;
        //右边按钮
      case R.id.rl_btn_2:
        // In this branch nothing is written to preferences. The check choice is reported only
        // through code 2 versus code 1, and only for String tags.
        if (unpopupEnabled){
          //新的不在提示逻辑
          if (v.getTag() instanceof String){
            // If the row is hidden or its tag is not a popup bean, the click counts as unchecked
            // and reports 1.
            if (unpopupLayout.getVisibility() == View.VISIBLE && unpopupLayout.getTag() instanceof DialogPopupBean){
              DialogPopupBean popupBean = (DialogPopupBean) unpopupLayout.getTag();
              if (StringUtils.isNotEmpty(popupBean.getKey_unpopup()) && checkImage.isSelected()){
                //选择了不在提示
                if(listener != null){
                  listener.onResultWithData(2,v.getTag());
                }
              }else{
                //没选择不在提示
                if(listener != null){
                  listener.onResultWithData(1,v.getTag());
                }
              }
            }else{
              //不在提示按钮被隐藏的时候也等于不选择不在提示
              if(listener != null){
                listener.onResultWithData(1,v.getTag());
              }
            }
          }
          
        }else{
          //老的不在提示逻辑，包含在成功回调逻辑中
          //只返回成功回调
          if (v.getTag() instanceof String && listener != null){
            listener.onResultWithData(1,v.getTag());
          }
          //记录本地
          if (unpopupLayout.getVisibility() == View.VISIBLE && unpopupLayout.getTag() instanceof DialogPopupBean){
            DialogPopupBean popupBean = (DialogPopupBean) unpopupLayout.getTag();
            if (StringUtils.isNotEmpty(popupBean.getKey_unpopup()) && checkImage.isSelected()){
              PreferenceManager2.getInstance().putString("common_KEY_SUMMON_ME_TIME_" + popupBean.getKey_unpopup() + AppSession.getInstance().getUserId(), "1");
            }
          }
        }
       
        // No case in this switch dismisses the dialog.
        break;
      //选中
      case R.id.rl_check:
        // Only the image's selected state flips; onClick reads it when the second button is
        // clicked.
        boolean checkFlag = checkImage.isSelected();
        checkImage.setSelected(!checkFlag);
        
        break;
      
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Attaches the layout inflated in the constructor at the inherited dialog width with
    // wrap-content height.
    super.setContentView(dialogView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
  }
}
