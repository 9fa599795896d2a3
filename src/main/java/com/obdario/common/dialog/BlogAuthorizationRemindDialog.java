/*
 * Asks the user to allow or refuse a request to view their dynamic posts, as described by a
 * DynamicAuthorizationRemindBean. Constructing BlogAuthPresenterImpl with this dialog hands the
 * presenter back through setPresenter. showRemind stores the bean and shows its message, and
 * either button sends the decision with the remind id through the presenter and then dismisses.
 * The dialog is its own dismiss listener and releases the presenter there.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.common.mvp.BlogAuthPresenter;
import com.obdario.common.mvp.BlogAuthPresenterImpl;
import com.obdario.common.mvp.BlogAuthView;
import com.obdario.dynamic.bean.DynamicAuthorizationRemindBean;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * Function  : 动态查看权限申请对话框
 */
public class BlogAuthorizationRemindDialog extends BaseDialog implements BlogAuthView,DialogInterface.OnDismissListener {
    private TextView titleView;
    private TextView contentView18;
    private TextView confirmButton;
    private TextView cancelButton;
    private Window window2 = null;
    private DynamicAuthorizationRemindBean remindData;
    private BlogAuthPresenter presenter;

    public BlogAuthorizationRemindDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);

        // presenter 通过 setPresenter 回传
        new BlogAuthPresenterImpl(this);
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_common_notify_auth, null);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        window2 = this.getWindow();
        window2.setGravity(Gravity.CENTER_VERTICAL);
        window2.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        // Registering itself replaces any other dismiss listener, so a listener set later by a
        // caller would stop the presenter from being released.
        this.setOnDismissListener(this);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentView18 = findViewById(R.id.tv_content);
        cancelButton = (TextView) findViewById(R.id.tv_reject);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.tv_agree);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(BlogAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reject:
                // The decision is sent only when showRemind has supplied a bean and the presenter
                // exists. The dialog is dismissed in either case.
                if (remindData != null) {
                    if (null != presenter) {
                        presenter.setBlogAuth(remindData.getRemind_id(), "2");//1、“同意”  2、“不同意”
                    }
                }
                // Dismiss comes after the request, so onDismiss releases the presenter only after
                // setBlogAuth has been called.
                dismiss();
                break;
            case R.id.tv_agree:
                if (remindData != null) {
                    if (null != presenter) {
                        presenter.setBlogAuth(remindData.getRemind_id(), "1");//1、“同意”  2、“不同意”
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * Runs on every dismissal, whichever button caused it or if code closed the dialog without a
     * click.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != presenter) {
            presenter.release();
        }
    }

    /**
     * Does not call show(). An empty message keeps the layout's text, but the bean is still stored
     * for the buttons to use.
     */
    public void showRemind(DynamicAuthorizationRemindBean remindBean) {
        this.remindData = remindBean;
        if (remindBean != null && contentView18 != null) {
            if (!StringUtils2.isEmpty(remindBean.getMessage())) {
                contentView18.setText(remindBean.getMessage());
            }
        }
    }

    @Override
    public void onRequestFailed(NetResult request) {

    }
}
