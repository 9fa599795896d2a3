/*
 * Non-cancelable dialog that renders a PrivateLiveMicEndBean: a title, a description, up to two
 * value/name rows with optional icons, and up to two buttons. bindData sets text, colors, icons
 * and visibility from the bean. Each button sends its stored tag to BaseDialog's listener and then
 * dismisses, so the caller picks the action from the tag. The constructor binds the views and
 * onCreate only attaches contentView, so bindData can run before show().
 */
package com.obdario.privatelive.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.privatelive.model.PrivateLiveMicEndBean;
import com.obdario.view.model.bean.CommButtonBean;

public class PrivateLiveWaitDialog extends BaseDialog {

    /**
     * Holds both rows and the divider; the whole block is hidden when the bean has no content
     * items.
     */
    private ViewGroup contentContainer;
    private ImageView firstIcon;
    private ImageView secondIcon;

    private TextView titleView;
    private TextView descView;
    private ViewGroup topRow;
    private ViewGroup bottomRow;
    private View      rowDivider;

    private TextView value1Text;
    private TextView name1Text;

    private TextView value2Text;
    private TextView name2Text;

    private TextView leftButton;
    private TextView rightButton;

    public PrivateLiveWaitDialog(@NonNull Context context) {
        super(context,R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Back presses and outside touches cannot close the dialog. The buttons are the only way
        // out unless the caller dismisses it, which is also the only way to close it when the bean
        // has no buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.private_live_mic_wait,null);
        initViews();
    }


    private void initViews(){
        titleView = contentView.findViewById(R.id.tv_title);
        descView = contentView.findViewById(R.id.tv_description);
        topRow = contentView.findViewById(R.id.top_row);
        bottomRow = contentView.findViewById(R.id.bottom_row);
        rowDivider = contentView.findViewById(R.id.row_divider);
        value1Text = contentView.findViewById(R.id.tv_value_1);
        name1Text = contentView.findViewById(R.id.tv_name_1);
        value2Text = contentView.findViewById(R.id.tv_value_2);
        name2Text = contentView.findViewById(R.id.tv_name_2);
        leftButton = contentView.findViewById(R.id.left_button);
        rightButton = contentView.findViewById(R.id.right_button);
        contentContainer = contentView.findViewById(R.id.rl_content);
        secondIcon = contentView.findViewById(R.id.iv_icon_2);
        firstIcon = contentView.findViewById(R.id.iv_icon_1);
        // Both buttons send result code 0 with the tag that bindData placed on them. The tag is
        // therefore the only thing telling the listener which button was pressed, and a button
        // never given a tag reports null.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResultWithData(0,v.getTag());
                }
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResultWithData(0,v.getTag());
                }
                dismiss();
            }
        });
    }


    /**
     * A null bean returns early and leaves every view as inflated.
     */
    public void bindData(PrivateLiveMicEndBean data) {
        if (data == null) {
            return;
        }

        // 设置title
        titleView.setText(data.getTitle());

        // 设置描述信息
        descView.setText(data.getDesc());

        // 设置中间内容窗口
        if (ListUtils.isNotEmpty(data.getContent_list())) {
            contentContainer.setVisibility(View.VISIBLE);
            // Exactly one item hides the divider and the second row and fills only the first row.
            // Two or more fill both rows from indices 0 and 1, and items past index 1 are not
            // shown.
            if (data.getContent_list().size() == 1) {
                rowDivider.setVisibility(View.GONE);
                bottomRow.setVisibility(View.GONE);
                PrivateLiveMicEndBean.ContentList content = data.getContent_list().get(0);
                value1Text.setText(content.getValue());
                name1Text.setText(content.getName());
                // The value color is parsed from the item's value_color, falling back to black
                // (#000000) through ColorUtils2.
                value1Text.setTextColor(ColorUtils2.parseColor(content.getValue_color(), "#000000"));
                // The icon appears only for a non-empty URL; otherwise its slot is hidden.
                if (StringUtils2.isNotEmpty(content.getIcon())) {
                    firstIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(context,content.getIcon(),firstIcon,0);
                } else {
                    firstIcon.setVisibility(View.GONE);
                }
            } else {
                PrivateLiveMicEndBean.ContentList content = data.getContent_list().get(0);
                value1Text.setText(content.getValue());
                name1Text.setText(content.getName());
                value1Text.setTextColor(ColorUtils2.parseColor(content.getValue_color(), "#000000"));
                if (StringUtils2.isNotEmpty(content.getIcon())) {
                    firstIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(context,content.getIcon(),firstIcon,0);
                } else {
                    firstIcon.setVisibility(View.GONE);
                }

                PrivateLiveMicEndBean.ContentList content2 = data.getContent_list().get(1);
                value2Text.setText(content2.getValue());
                name2Text.setText(content2.getName());
                value2Text.setTextColor(ColorUtils2.parseColor(content2.getValue_color(), "#000000"));
                if (StringUtils2.isNotEmpty(content2.getIcon())) {
                    secondIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(context,content2.getIcon(),secondIcon,0);
                } else {
                    secondIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // An empty content list hides the whole middle block, rows and divider included.
            contentContainer.setVisibility(View.GONE);
        }

        // 设置按钮
        if (ListUtils.isNotEmpty(data.getButton())) {
            // With one button, it takes the right slot and the left is hidden. With two or more,
            // items 0 and 1 go left and right and any further items are dropped; with none, both
            // buttons are hidden.
            if (data.getButton().size() == 1) {
                leftButton.setVisibility(View.GONE);
                rightButton.setText(data.getButton().get(0).getText());
                rightButton.setTag(data.getButton().get(0).getTag());
            } else {
                leftButton.setText(data.getButton().get(0).getText());
                leftButton.setTag(data.getButton().get(0).getTag());
                rightButton.setText(data.getButton().get(1).getText());
                rightButton.setTag(data.getButton().get(1).getTag());
            }
        } else {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width fills the screen through BaseDialog's getScreenWidth, and the height wraps the
        // content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
