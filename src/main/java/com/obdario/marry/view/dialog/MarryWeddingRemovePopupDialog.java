/*
 * Shows a full-screen transparent popup that places a single action button at a given vertical
 * screen position. A caller calls bindRemoveButton with the button data and an on-screen location,
 * then shows the popup. Tapping the action button hands action 0 and the button's tag to the
 * listener and closes the popup, while the other button only closes it.
 */
package com.obdario.marry.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.ScreenUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.bean.result.MarryWeddingResultPageResult;

public class MarryWeddingRemovePopupDialog extends BaseDialog {

    private FrameLayout container;
    private TextView button;

    public MarryWeddingRemovePopupDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent, so the root's own layout params are ignored; the size is set in
        // onCreate instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wedding_remove_popup, null);
        initViews();
    }

    private void initViews() {
        View jujueButton = contentView.findViewById(R.id.jujue_dialog_button);
        container = contentView.findViewById(R.id.container);
        button = contentView.findViewById(R.id.tv);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    // The tag is whatever bindRemoveButton stored from bean.getDialog(), or null
                    // if no bean was bound.
                    listener.onDialogAction(0, view.getTag());
                }
                dismiss();
            }
        });
        jujueButton.setOnClickListener(v -> dismiss());
    }

    public void bindRemoveButton(MarryWeddingResultPageResult.RemoveButtonBean bean, int[] location) {

        // A null bean keeps the layout's default text and tag, but the position below is still
        // applied.
        if (bean != null){
            this.button.setText(bean.getButton_text());
            this.button.setTag(bean.getDialog());
        }
        // location must hold at least two entries, and index 1 is used as the y offset. For
        // example, with top 400px and a density where 8dp is 24px, the top margin becomes 376px.
        int top = location[1];
        if (container != null){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            layoutParams.topMargin = top - ScreenUtil.dp2px(context, 8);
            container.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen width and height are passed through resolveWidth and resolveHeight to size
        // the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth),
                resolveHeight(ApplicationBase.screenHeight)));
    }
}
