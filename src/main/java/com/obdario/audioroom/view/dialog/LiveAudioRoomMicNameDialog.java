/*
 * A bottom-anchored dialog for renaming a mic seat. bindMicInfo fills it from an
 * AudioRoomMicInfoBean: current name, default name, hint, button text and maximum length. A text
 * watcher keeps the input within that length and mirrors it into a preview. Confirming sends the
 * trimmed, non-empty name to TripleCommonTagFetchTask together with the controller's room id and
 * the bound micId. show opens the keyboard on the field shortly after the dialog appears.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomMicInfoBean;
import com.obdario.audioroom.task.TripleCommonTagFetchTask;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;

/**
 * 设置麦位名称弹窗
 */
public class LiveAudioRoomMicNameDialog extends BaseDialog {
    private TextView confirmButton;
    private EditText nameEdit;
    private TextView previewText;
    private AudioRoomMicInfoBean micInfo;
    /**
     * The maximum name length in characters. It starts at 3, and bindMicInfo replaces it with the
     * server limit.
     */
    private int maxLength = 3;
    /**
     * Empty until bindMicInfo supplies the seat id.
     */
    private String micId = "";
    private TextView defaultNameView;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public LiveAudioRoomMicNameDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.bottomSheetDialogAnimation2);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.obdario_audio_room_floating_mic_name_set, null);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        confirmButton = contentView.findViewById(R.id.tv_btn);
        nameEdit = contentView.findViewById(R.id.edit_name);
        previewText = contentView.findViewById(R.id.tv_name);
        defaultNameView = contentView.findViewById(R.id.tv_monster_name);

        confirmButton.setOnClickListener(v -> {
            // The name is trimmed, so a whitespace-only name counts as empty and shows the toast
            // instead of sending.
            String userName = nameEdit.getText().toString().trim();
            if (StringUtils2.isEmpty(userName)) {
                ToastUtils.showToast("请输入名称");
                return;
            }
            new TripleCommonTagFetchTask(new MicNameTaskCallback(this),
                    LiveAudioRoomController.getInstance().getRoomId(),
                    micId,
                    userName)
                    .execute(new Void[0]);
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input over the limit is cut to its first maxLength characters, with the cursor
                // moved to the end. For example, with limit 3, typing "abcd" leaves "abc" and
                // shows the bean's toast. setText runs this watcher again, and the second pass
                // takes the else branch.
                if (s.length() > maxLength) {
                    ToastUtils.showToast(micInfo.getToast());
                    String subStr = s.toString().substring(0, maxLength);
                    nameEdit.setText(subStr);
                    nameEdit.setSelection(subStr.length());
                    previewText.setText(subStr);
                } else {
                    // Empty input shows the placeholder "名称" in the preview.
                    String previewNameNew = StringUtils2.isEmpty(s.toString()) ? "名称" : s.toString();
                    previewText.setText(previewNameNew);
                }
            }
        });
    }

    /**
     * 绑定麦位信息
     *
     * @param micId 麦位ID
     * @param micInfo 麦位信息
     */
    public void bindMicInfo(String micId, AudioRoomMicInfoBean micInfo) {
        this.micId = micId;
        // micInfo and maxLength are assigned before nameEdit.setText below, because that call runs
        // the text watcher, which reads them.
        this.micInfo = micInfo;
        // The limit is parsed from the bean's text_max_limit, with 3 as the fallback.
        maxLength = StringUtil2.parseIntOrDefault(micInfo.getText_max_limit(), 3);
        String previewNameNew = StringUtils2.isEmpty(micInfo.getPosition_name()) ? "名称" : micInfo.getPosition_name();
        previewText.setText(previewNameNew);
        // A stored name longer than the limit is cut by the watcher here as well.
        nameEdit.setText(StringUtils2.nullToEmpty(micInfo.getPosition_name()));
        defaultNameView.setText(micInfo.getDefault_position_name());
        nameEdit.setHint(micInfo.getDefault_text());
        confirmButton.setText(micInfo.getButton_text());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        // This runs 100 ms after showing. It moves the cursor to the end of any existing text and
        // opens the keyboard on the field.
        new Handler().postDelayed(() -> {
            if (nameEdit != null) {
                String content = nameEdit.getText().toString();
                if (StringUtils2.isNotEmpty(content)) {
                    nameEdit.setSelection(content.length());
                }
                KeyboardUtils.showKeyboard(context, nameEdit);
            }
        }, 100);
    }
}
