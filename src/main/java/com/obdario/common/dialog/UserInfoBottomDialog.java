/*
 * A bottom-docked dialog with two text rows. The constructor inflates the layout and pins the
 * window to the bottom edge at full width, and onCreate installs the layout at screen width and
 * fills both rows from the texts passed to the constructor. Only the bottom row gets a click
 * listener, which is supplied through setBottomClickListener.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

public class UserInfoBottomDialog extends BaseDialog {
        public View contentView;
        public View.OnClickListener clickListener;
        public String topText;
        public String bottomText;


        public UserInfoBottomDialog(@NonNull Context context ,String topText,String bottomText) {
        super(context, R.style.commonMyDialog2);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_info_bottom, null);
        // Runs before the texts are stored; it only touches the window, which the base constructor
        // must already have set.
        configureWindow();

        this.topText = topText;
        this.bottomText = bottomText;
    }


        /**
         * 绑定界面数据
         */
        private void bindData() {
                // Uses the dialog's findViewById, so this works only after setContentView in
                // onCreate.
                TextView tvTop = findViewById(R.id.tv_top);
                TextView tvBottom = findViewById(R.id.tv_bottom);
                // The listener is attached only here, so setBottomClickListener must be called
                // before the dialog is created for the bottom row to respond.
                if (null != clickListener) {
                        tvBottom.setOnClickListener(clickListener);
                }
                tvTop.setText(topText);
                tvBottom.setText(bottomText);
        }

        /**
         * 设置 底部按钮 点击事件
         */
        public void setBottomClickListener(View.OnClickListener clickListener) {
                this.clickListener = clickListener;
        }

        /**
         * 配置弹窗
         */
        public void configureWindow() {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // A null background drawable leaves only the inflated layout visible along the
                // bottom edge.
                window.setBackgroundDrawable(null);
                setWindowAttributes(params);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                bindData();
        }
}
