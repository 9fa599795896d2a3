/*
 * Shows a tips dialog with HTML content, a "don't show again" checkbox and up to two buttons
 * filled from a ThreeStoneTipsBean. Callers set the content, the bean and the ResultCallback
 * before the dialog is created. onCreate looks up the views, makes this dialog their single click
 * handler and copies the data into them once. Taps on the checkbox row toggle it. The two buttons
 * report to the callback with code 2 or 1 plus the button's tag, and the agree button also saves a
 * per-user preference when the checkbox is selected.
 */
package com.obdario.threestone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.threestone.model.ThreeStoneTipsBean;

public class ThreeStoneTipsDialog extends BaseDialog implements View.OnClickListener {


    private View rootView;

    private TextView        titleView;
    private View            closeButton;
    private TextView        contentTextView;
    private View            unpopupRow;
    private ImageView       checkBox;
    private TextView        unpopupTextView;
    private TextView        confirmButton;
    private TextView        agreeButton;
    private String          contentText;
    /**
     * Supplies the checkbox state, the checkbox text and the button texts and tags; when it is
     * null, those views keep their layout defaults.
     */
    private ThreeStoneTipsBean tipsBean;
    private ResultCallback  actionListener;

    public ThreeStoneTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);//创建dialog对象，并给相应的style
        this.context = context;

        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent); //给悬浮窗一个透明背景
        }

        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        rootView = LayoutInflater.from(context).inflate(com.luck.picture.lib.R.layout.dialog_three_stone_tips, null);

    }

    private void initViews() {

        titleView = rootView.findViewById(R.id.tv_title);
        closeButton = rootView.findViewById(R.id.ll_bottom);
        contentTextView = rootView.findViewById(R.id.tv_content);
        unpopupRow = rootView.findViewById(R.id.ll_open_unpopup);
        checkBox = rootView.findViewById(R.id.iv_checkbox);
        unpopupTextView = rootView.findViewById(R.id.tv_open_unpopup);
        confirmButton = rootView.findViewById(R.id.tv_confirm);
        agreeButton = rootView.findViewById(R.id.tv_agree);


        // The row, the checkbox image and its label all route to onClick, where any of the three
        // toggles the same selected state.
        unpopupRow.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        unpopupTextView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    private void initCancelBehavior() {
        setCanceledOnTouchOutside(true);//设置可取消
        setCancelable(true); //设置可取消

    }


    private void populateViews() {

        // A null content becomes an empty string, so Html.fromHtml always gets text.
        contentTextView.setText(Html.fromHtml(StringUtils2.nullToEmpty(contentText)));
        if (null != tipsBean) {

            // Only the exact string "1" pre-selects the checkbox; null or any other value clears
            // it.
            if ("1".equals(tipsBean.getSelect_unpopup())) {
                checkBox.setSelected(true);
            } else {
                checkBox.setSelected(false);
            }

            unpopupTextView.setText(StringUtils2.nullToEmpty(tipsBean.getSelect_unpopup_text()));
            if (null != tipsBean.getButton() && tipsBean.getButton().size() > 0) {


                // Index 0 fills confirmButton, and every later index fills agreeButton from
                // element 1. A list of three therefore sets agreeButton twice with the same data,
                // and the third entry is never shown. With one entry, agreeButton keeps its layout
                // text and gets no tag.
                for (int i = 0; i < tipsBean.getButton().size(); i++) {
                    if (i == 0) {
                        confirmButton.setText(tipsBean.getButton().get(0).getText());
                        confirmButton.setTag(tipsBean.getButton().get(0).getTag());

                    } else {

                        agreeButton.setText(tipsBean.getButton().get(1).getText());
                        agreeButton.setTag(tipsBean.getButton().get(1).getTag());

                    }
                }


            }
        }


    }

    public void setTipsBean(ThreeStoneTipsBean tipsBean) {
        this.tipsBean = tipsBean;
    }


    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setActionListener(ResultCallback actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.iv_checkbox:
            case R.id.ll_open_unpopup:
            case R.id.tv_open_unpopup:

                // The selected state of checkBox doubles as the user's answer and is read when the
                // agree button is tapped.
                checkBox.setSelected(!checkBox.isSelected());
                break;
            case R.id.tv_confirm:
                if (null != actionListener) {
                    // Code 2 marks the confirm button and code 1 the agree button; the tag set in
                    // populateViews, or null if none was set, is passed along.
                    actionListener.callback(2, view.getTag());
                }
                break;
            case R.id.tv_agree:
                if (null != actionListener) {
                    actionListener.callback(1, view.getTag());
                }
                // The choice is saved only when the box is checked, after the callback has run.
                // The key is suffixed with the current user id, so each user has their own flag.
                if (checkBox.isSelected()) {
                    // 勾选了不再提示时按用户记录
                    PreferenceManager2.getInstance().putString("KEY_THREE_STONE_TIPS_DIALOG_" + AppSession.getInstance().getUserId(), "1");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(rootView, new ViewGroup.LayoutParams(this.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews();

        initCancelBehavior();

        populateViews();

        // These calls run after initViews and populateViews because they need the looked-up views,
        // which are null before initViews.
        ViewHelper.getInstance().adaptViews(titleView, contentTextView, unpopupRow);
        ViewHelper.getInstance().adaptTextSize(confirmButton, 16);
        ViewHelper.getInstance().adaptTextSize(agreeButton, 16);


    }

    /** The same as setActionListener. */
    public void setCallback(ResultCallback callback) {
        setActionListener(callback);
    }

    /** The same as setContentText. */
    public void setContent(String content) {
        setContentText(content);
    }
}
