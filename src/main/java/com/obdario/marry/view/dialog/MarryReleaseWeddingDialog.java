/*
 * Shows a confirmation popup before a wedding is sent, with an icon, a title, a list of
 * description lines, either a note or an agreement checkbox, and up to two buttons. bindData
 * decides whether the note or the checkbox appears, and stores each button's action string in its
 * view tag. onClick toggles the checkbox state, which is also kept as a Boolean tag. For buttons,
 * it requires the box to be ticked while the box is shown, except for close actions. A button that
 * passes reports its tag to the listener with code 0 and dismisses the dialog.
 */
package com.obdario.marry.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.marry.adapter.MarryReleaseDescAdapter;
import com.obdario.marry.bean.MarryPopupBean;

import java.util.ArrayList;

/**
 * 发送婚礼之前的二次确认信息
 */
public class MarryReleaseWeddingDialog extends BaseDialog {

    private ImageView iconImage;//婚礼图标
    private TextView titleText;//婚礼信息标题
    private RecyclerView descList;
    private MarryReleaseDescAdapter descAdapter;
    private TextView secondButton;
    private TextView firstButton;
    private ImageView checkBox;
    private TextView tipsText;
    private TextView descText;
    /**
     * Configured once in the constructor and used in bindData to put the tips text into the tips
     * view.
     */
    private FaceGifHelper tipPopup;
    /**
     * Toast text shown when a button that needs the checkbox is tapped while the box is unticked.
     */
    private String toastText;//错误提示信息

    public MarryReleaseWeddingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(2131493787, null);
        initViews();

        tipPopup = new FaceGifHelper(this.context);
        tipPopup.setFaceSize(2131099791);
        tipPopup.setAnimated(true);
        tipPopup.setEnabled(true);
    }

    private void initViews() {
        iconImage = contentView.findViewById(2131304200);
        titleText = contentView.findViewById(2131304136);
        descList = contentView.findViewById(R.id.rv_desc_list);
        checkBox = contentView.findViewById(R.id.iv_ck_protocol);
        tipsText = contentView.findViewById(R.id.tv_check_tips);
        firstButton = contentView.findViewById(R.id.tv_first_button);
        secondButton = contentView.findViewById(R.id.tv_second_button);
        descText = contentView.findViewById(R.id.tv_desc);

        // Both buttons and the checkbox route to this dialog's onClick, which tells them apart by
        // id and by tag.
        secondButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        descList.setNestedScrollingEnabled(false);
        descAdapter = new MarryReleaseDescAdapter(new ArrayList<>());
        descAdapter.bindToRecyclerView(descList);

        // Both buttons start hidden; bindData shows one or two of them according to the button
        // list.
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
    }

    public void bindData(MarryPopupBean dataBean) {
        // Null data leaves the views as they were.
        if (dataBean == null) {
            return;
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, dataBean.getIcon(), iconImage, 0);
        titleText.setText(dataBean.getTitle());
        descAdapter.setNewData(dataBean.getContent_list());
        this.toastText = dataBean.getToast();

        tipsText.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);

        // Description and tips exclude each other: a non-empty description wins and the checkbox
        // stays hidden, so tips appear only when the description is empty. The second button's top
        // margin is 17 dp in the description case and 22 dp in the tips case.
        descText.setVisibility(View.GONE);
        if (StringUtils2.isNotEmpty(dataBean.getDesc())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(dataBean.getDesc());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) secondButton.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(context, 17);
            secondButton.setLayoutParams(layoutParams);
        } else if (StringUtils2.isNotEmpty(dataBean.getTips())) {
            tipsText.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            tipPopup.showFace(tipsText, StringUtils2.nullToEmpty(dataBean.getTips()));
            // Only the string "1" ticks the box by default; any other value, including null,
            // leaves it unticked. The tag holds the state, and the image only mirrors it.
            if ("1".equals(dataBean.getDefault_check())) {
                checkBox.setTag(true);
                checkBox.setImageResource(2131233210);
            } else {
                checkBox.setTag(false);
                checkBox.setImageResource(2131233211);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) secondButton.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(context, 22);
            secondButton.setLayoutParams(layoutParams);
        }

        // One entry fills only the second button. Two or more entries fill the first and second
        // buttons from entries 0 and 1, and later entries are ignored.
        if (ListUtils.isNotEmpty(dataBean.getButton_list())) {
            if (dataBean.getButton_list().size() == 1) {
                secondButton.setVisibility(View.VISIBLE);
                secondButton.setText(dataBean.getButton_list().get(0).getText());
                secondButton.setTag(dataBean.getButton_list().get(0).getTag());
            } else if (dataBean.getButton_list().size() > 1) {
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                firstButton.setText(dataBean.getButton_list().get(0).getText());
                firstButton.setTag(dataBean.getButton_list().get(0).getTag());
                secondButton.setText(dataBean.getButton_list().get(1).getText());
                secondButton.setTag(dataBean.getButton_list().get(1).getTag());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_ck_protocol) {
            // Toggling flips the Boolean tag. A tag that is not a Boolean counts as unticked, so
            // the first tap ticks the box.
            if (checkBox.getTag() instanceof Boolean && (Boolean) checkBox.getTag()) {
                checkBox.setTag(false);
                checkBox.setImageResource(2131233211);
            } else {
                checkBox.setTag(true);
                checkBox.setImageResource(2131233210);
            }
        } else if (view.getTag() instanceof String) {//底部按钮点击
            if (checkBox.getVisibility() == View.VISIBLE) {
                String dataTag = (String) view.getTag();
                if (dataTag.startsWith("obdario://close")) {
                    handleButtonClick(false, dataTag);
                } else {
                    handleButtonClick(true, dataTag);
                }
            } else {
                handleButtonClick(false, (String) view.getTag());
            }

        }
    }

    private void handleButtonClick(boolean isCheck, String tag) {
        // A null tag counts as unticked. When this check fails, the toast is shown and the dialog
        // stays open.
        if (isCheck && (checkBox.getTag() == null || !(boolean) checkBox.getTag())) {
            ToastUtils.showToast(this.toastText);
            return;
        }
        if (listener != null) {
            // The listener receives result code 0 and the button's tag; the dialog is dismissed
            // even when no listener is set.
            listener.onResultWithData(0, tag);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
    }
}
