/*
 * Shows a bottom-sheet style fragment asking for the location permission. parseJsonData picks a
 * title by the current user's gender from a "title" object with "boy" and "girl" keys, reads
 * "desc", and fills empty results with built-in texts. These strings are copied into the views
 * once, in onCreateView, so they must be parsed before the view is created. Cancel reports 1 and
 * confirm reports 0 to the callback, then the fragment dismisses.
 */
package com.obdario.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.misalia.StringUtils2;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.task.TaskCallback;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLocationDialog extends DialogFragment implements View.OnClickListener {

    private ImageView avatarImage;
    private TextView  titleText;
    private TextView  descText;
    private String    titleContent;
    private String    descContent;
    /**
     * Read inside the key listener on every key event, so changing it later still takes effect,
     * unlike cancelOnTouchOutside, which is read once when the dialog is built.
     */
    private boolean backKeyDismissible = true;
    private boolean cancelOnTouchOutside = true;

    private TaskCallback           callback;
    /**
     * A male user sees the lady picture and any other user sees the boy picture. Null texts are
     * shown as empty strings.
     */
    private void updateContent() {
        if (TextUtils.equals(CommonUtils.getCurrentGender(), UserInfo.MAN)) {
            avatarImage.setImageResource(R.drawable.request_location_lady_01);
        } else {
            avatarImage.setImageResource(R.drawable.request_location_boy_01);
        }
        titleText.setText(StringUtils2.emptyIfNull(titleContent));
        descText.setText(StringUtils2.emptyIfNull(descContent));
    }

    public void parseJsonData(String json) {
        // A null or empty json returns without touching the fields, so no defaults are set and the
        // views show whatever the fields already hold.
        if (StringUtils2.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject titleObject = jsonObject.optJSONObject("title");
                // When the "title" object is absent, titleContent keeps its earlier value.
                // optString returns "" for a missing key, so {"title":{"boy":"A"}} leaves a female
                // user with "", and the default below then applies.
                if (titleObject != null) {
                    String boyTitle = titleObject.optString("boy");
                    String girlTitle = titleObject.optString("girl");
                    if (TextUtils.equals(CommonUtils.getCurrentGender(), UserInfo.MAN)) {
                        titleContent = boyTitle;
                    } else {
                        titleContent = girlTitle;
                    }
                }
                descContent = jsonObject.optString("desc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a JSONException, so a malformed json still gets the default title
            // and description.
            if (StringUtils2.isEmpty(titleContent)) {
                if (TextUtils.equals(CommonUtils.getCurrentGender(), UserInfo.MAN)) {
                    titleContent = "为你推荐距离更近的她";
                } else {
                    titleContent = "为你推荐距离更近的他";
                }
            }
            if (StringUtils2.isEmpty(descContent)) {
                descContent = "请授予我们获取此设备的位置权限";
            }
        }
    }

    /**
     * 设置点击后退按键时是否可以关闭弹窗。
     *
     * @param backKeyDismissible true，则可以点击后退按键关闭弹窗。
     */
    public void setBackKeyDismissible(boolean backKeyDismissible) {
        this.backKeyDismissible = backKeyDismissible;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Any exception from dismiss is caught and ignored, so the click can never crash once the
        // callback has been told.
        if (view.getId() == R.id.cancel_tv) {
            if (callback != null) {
                callback.callback(1, null);
            }
            try {
                dismiss();
            } catch (Exception e) {

            }
        } else if (view.getId() == R.id.confirm_tv) {
            if (callback != null) {
                callback.callback(0, null);
            }
            try {
                dismiss();
            } catch (Exception e) {

            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), 2131952269);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Returning true consumes the back key while backKeyDismissible is false; returning false
        // lets the dialog handle it and cancel as usual.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {// 点击dialog后退按键监听
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && !backKeyDismissible) {
                    return true;
                }
                return false;
            }
        });
        Window window                             = dialog.getWindow();
        if (window != null) {
            // Gravity is bottom, but onStart then stretches the window to full width and height.
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.request_location_dialog, container, false);

        titleText = contentView.findViewById(R.id.title_tv);
        descText = contentView.findViewById(R.id.desc_tv);
        avatarImage = contentView.findViewById(2131297291);
        TextView cancelButton = contentView.findViewById(R.id.cancel_tv);
        TextView confirmButton = contentView.findViewById(R.id.confirm_tv);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The only point where the parsed texts and the gender picture reach the views; later
        // calls to parseJsonData do not refresh them.
        updateContent();

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Done in onStart, after the window exists, and repeated on every start, so the window
            // always fills the screen.
            if (getDialog().getWindow() != null)
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    /**
     * 设置点击弹窗外部时，弹窗是否可以消失。
     *
     * @param cancelOnTouchOutside true，点击弹窗外部时，弹窗可以消失。
     */
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        // Only takes effect if called before onCreateDialog reads it; later calls leave the built
        // dialog unchanged.
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }
}
