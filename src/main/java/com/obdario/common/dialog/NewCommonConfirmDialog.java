/*
 * Shows a general confirm dialog whose title, content, close button, optional check box, one or
 * two buttons and footer text all come from a CommonConfirmBean. The constructor inflates the
 * layout and looks up its views, so showConfirm can fill them before the dialog is first shown.
 * show then runs onCreate, which attaches the layout at getDialogWidth() wide. A button tap
 * reaches the ResultCallback as 1 for the right button or 2 for the left, with that button's tag.
 * The bean kept by showConfirm decides whether the tap also dismisses the dialog and whether a
 * ticked check box is saved to preferences.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.control.init.ApplicationBase;

/**
 * Title: NewCommonConfirmDialog
 * @Description: 新版Dialog, 包含关闭按钮、左按钮、右按钮、左右按钮
 */
public class NewCommonConfirmDialog extends BaseDialog {

    /**
     * Set by showConfirm and read in onClick. Until the first showConfirm it is null, and button
     * taps then neither dismiss the dialog nor save anything.
     */
    private CommonConfirmBean confirmBean;

    /**
     * May be null. Taps then skip the callback but still follow the bean's dismiss rule.
     */
    private ResultCallback callbackListener;

    private View contentLayout;
    private ImageView closeButton;
    private TextView titleView;
    private TextView checkTextView;
    private View checkLayout;
    private ImageView checkIcon;
    private RensaVioEmojiTextView contentView;
    private RensaVioEmojiTextView leftButton;
    private RensaVioEmojiTextView rightButton;
    private TextView bottomDescView;
    private View buttonDivider;

    private FaceGifHelper faceHelper;

    public NewCommonConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent so that onCreate can hand it to setContentView with explicit
        // size params.
        contentLayout = LayoutInflater.from(context).inflate(R.layout.layout_common_confirm_dialog, null);
        initViews();
    }

    public void setCallbackListener(ResultCallback callbackListener) {
        this.callbackListener = callbackListener;
    }

    private void initViews() {
        titleView = contentLayout.findViewById(R.id.tv_title);
        checkTextView = contentLayout.findViewById(R.id.tv_check_tip);
        leftButton = contentLayout.findViewById(R.id.aletv_left);
        rightButton = contentLayout.findViewById(R.id.aletv_right);
        contentView = contentLayout.findViewById(R.id.tv_content);
        bottomDescView = contentLayout.findViewById(R.id.tv_bottom_desc);
        checkLayout = contentLayout.findViewById(R.id.ll_check_box);
        checkIcon = contentLayout.findViewById(R.id.iv_check);
        buttonDivider = contentLayout.findViewById(R.id.v_btn_div);

        closeButton = contentLayout.findViewById(R.id.iv_close);
        // Only the close button gets its listener here. The others are wired in showConfirm when
        // their parts are shown.
        closeButton.setOnClickListener(this);
        faceHelper = new FaceGifHelper(titleView.getContext());
        faceHelper.setAnimated(true);
        faceHelper.setEnabled(true);
    }

    public TextView getContentView() {
        return contentView;
    }

    /**
     * A null bean is ignored and nothing is shown. An empty title leaves whatever text titleView
     * already had.
     */
    public void showConfirm(CommonConfirmBean bean) {
        if (bean == null) {
            return;
        }
        this.confirmBean = bean;
        if (StringUtils2.isNotEmpty(bean.getTitle())) {
            titleView.setText(bean.getTitle());
        }
        faceHelper.showFaceText(StringUtils2.toSafeString(bean.getContent()), contentView);
        // The flags are strings, and only the exact value "1" turns a part on. Anything else, null
        // included, hides it.
        if ("1".equals(bean.getShowClose())){
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        if ("1".equals(bean.getCheckShow())){
            checkLayout.setVisibility(View.VISIBLE);
            checkTextView.setText(bean.getCheckText());
            checkIcon.setSelected( "1".equals(bean.getCheckSelected()));
            checkLayout.setOnClickListener(this);
        } else {
            checkLayout.setVisibility(View.GONE);
            //不显示勾选框时，调整内容区的下边距和最小高度
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            contentParams.bottomMargin = DensityUtils.dipToPxInt(contentView.getContext(), 11);
            contentView.setLayoutParams(contentParams);
            contentView.setMinHeight(DensityUtils.dipToPxInt(contentView.getContext(), 35));
        }

        // Both buttons start at a 124dp minimum, and the branches below raise a lone remaining
        // button to 160dp. For example, with leftBtn empty and rightBtn "OK", the left button and
        // divider hide and the right button becomes at least 160dp wide.
        rightButton.setMinWidth(DensityUtils.dipToPx(ApplicationBase.instance, 124f));
        leftButton.setMinWidth(DensityUtils.dipToPx(ApplicationBase.instance, 124f));

        // Set visible again on every call, so a divider hidden by an earlier one-button bean comes
        // back. Either missing button hides it again, so it shows only when both buttons are
        // present.
        buttonDivider.setVisibility(View.VISIBLE);
        //按钮文字是否按表情图片显示
        boolean btShowImage = bean.isBtShowImage();
        if (StringUtils2.isNotEmpty(bean.getLeftBtn())){
            if (btShowImage) {
                leftButton.setRensaVioText(bean.getLeftBtn());
            } else {
                leftButton.setText(bean.getLeftBtn());
            }
            // This tag is what the callback receives as its second argument.
            leftButton.setTag(bean.getLeftBtnTag());
            leftButton.setOnClickListener(this);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            //只有一个按钮时加宽
            leftButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
            rightButton.setMinWidth(DensityUtils.dipToPx(ApplicationBase.instance, 160f));
        }

        if (StringUtils2.isNotEmpty(bean.getRightBtn())){
            if (btShowImage) {
                rightButton.setRensaVioText(bean.getRightBtn());
            } else {
                rightButton.setText(bean.getRightBtn());
            }
            rightButton.setTag(bean.getRightBtnTag());
            rightButton.setOnClickListener(this);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setMinWidth(DensityUtils.dipToPx(ApplicationBase.instance, 160f));
            rightButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(bean.getBottomDesc())) {
            bottomDescView.setText(bean.getBottomDesc());
            bottomDescView.setVisibility(View.VISIBLE);
        } else {
            bottomDescView.setVisibility(View.GONE);
        }
        // On the first call this also runs onCreate, which attaches the already filled layout.
        show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.aletv_right: {
                if (callbackListener != null){
                    callbackListener.callback(1, view.getTag());
                }

                //勾选框显示且已勾选时，把spKey记录到本地
                if (confirmBean != null && StringUtils2.isNotEmpty(confirmBean.getSpKey())
                        && checkLayout.getVisibility() == View.VISIBLE && checkIcon.isSelected()) {
                    // Saved only when the check box is visible and ticked and the bean has a
                    // spKey. The callback has already run by this point.
                    PreferenceManager2.getInstance().putString(confirmBean.getSpKey(), "1");
                }

                // With clickDismiss false the dialog stays open after the callback, and closing is
                // left to the caller.
                if (confirmBean != null && confirmBean.isClickDismiss()){
                    dismiss();
                }
                break;
            }
            case R.id.aletv_left: {
                if (callbackListener != null){
                    callbackListener.callback(2, view.getTag());
                }

                if (confirmBean != null && confirmBean.isClickDismiss()){
                    dismiss();
                }
                break;
            }
            // Closes without calling the callback, so the caller receives neither 1 nor 2.
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_check_box: {
                // Toggles only the icon's selected state. The right-button branch reads it back to
                // decide whether to save the spKey.
                boolean selected = checkIcon.isSelected();
                checkIcon.setSelected(!selected);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the layout inflated in the constructor, at getDialogWidth() wide, with the height
        // following the content.
        super.setContentView(contentLayout, new ViewGroup.LayoutParams(
                (getDialogWidth()), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
