/*
 * Shows a fixed-width dialog describing one noble right. It holds a title framed by two decorative
 * images, a description, a remote image and a confirm button. The caller sets the NobleRight and
 * then shows the dialog. onCreate attaches the inflated layout, looks up the views and binds the
 * data once. The back key is swallowed and outside touches do not cancel, so the confirm button is
 * the only in-dialog way to close it.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.NobleRight;

/**
 * 贵族权益详细介绍弹窗
 */
public class NoblePermissionDescDialog extends BaseDialog implements View.OnClickListener {

    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView titleView;
    private ImageView iconView;
    private TextView descView;
    private TextView confirmButton;

    /**
     * Read only in bindData, which runs once from onCreate. It must therefore be set before the
     * first show, and setting it later does not refresh the views.
     */
    private NobleRight nobleRight;
    /**
     * Kept separately and used as the context for loading the remote image.
     */
    private Context ownerContext;

    View contentView;

    public NoblePermissionDescDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.ownerContext = context;
        if (window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        // Inflated here, but its views are looked up only in onCreate, so bindData cannot run any
        // earlier.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_noble_permission_desc, null);

    }

    private void bindData() {
        // A null right leaves the layout's default texts and images.
        if (nobleRight != null) {
            String title = StringUtils2.toSafeString(nobleRight.getDesc_title());
            titleView.setText(title);

            //按标题长度选用两侧装饰图
            if (title.length() <= 4){
                leftIcon.setImageResource(R.mipmap.bg_noble_desk_dialog_left_small);
                rightIcon.setImageResource(R.mipmap.bg_noble_desk_dialog_right_small);
            } else if (title.length() <= 6){
                leftIcon.setImageResource(R.mipmap.bg_noble_desk_dialog_left_medium);
                rightIcon.setImageResource(R.mipmap.bg_noble_desk_dialog_right_medium);
            } else {
                leftIcon.setImageResource(R.mipmap.bg_noble_desk_dialog_left_large);
                rightIcon.setImageResource(R.mipmap.bg_noble_desk_dialog_right_large);
            }
            descView.setText(StringUtils2.toSafeString(nobleRight.getDesc_text()));
            confirmButton.setText(StringUtils2.toSafeString(nobleRight.getDesc_button()));
            if (ownerContext != null) {
                // Skipped when there is no owner context, which leaves iconView as laid out.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(ownerContext, StringUtils2.toSafeString(nobleRight.getDesc_img()), iconView, 0);
            }
        }
    }


    private void initViews() {
        leftIcon = contentView.findViewById(R.id.iv_lefticon);
        rightIcon = contentView.findViewById(R.id.iv_righticon);
        titleView = contentView.findViewById(R.id.tv_title);
        iconView = contentView.findViewById(R.id.iv_icon);
        descView = contentView.findViewById(R.id.tv_desc);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        ViewHelper.getInstance().adjustLayout(descView, confirmButton);
    }

    public void setNobleRight(NobleRight nobleRight) {
        this.nobleRight = nobleRight;
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button has this listener, and any other id is ignored.
        if (view.getId() == R.id.tv_confirm) {
            dismiss();
        }
    }

    //屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 305dp converted to pixels for the current display, then used as the content width.
        int width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 305f);
        super.setContentView(contentView, new ViewGroup.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The views must be found before bindData writes to them.
        initViews();
        bindData();
    }
}
