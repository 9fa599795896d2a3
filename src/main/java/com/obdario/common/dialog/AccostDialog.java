/*
 * A modal dialog that loads batch-greeting options from the server, lets the user pick a recipient
 * count and a message, then sends the batch and acts on the reply. onCreate runs on the first
 * show() and starts a load task; its result comes back through doAfterAscTask and fills the title,
 * hint, button text, tips and count list. The send button starts a second task whose result also
 * lands in doAfterAscTask, which then shows a toast, closes the dialog or opens another screen.
 * Two looping scale animations play while the dialog shows, and per-user preferences keep the
 * avatar, checkbox state and last sent parameters.
 */
package com.obdario.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.accost.AccostManager;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew;
import com.obdario.nearby.asynctask.BatchAccostSendAsyncTaskNew;
import com.obdario.nearby.model.binder.AccostNumBinder;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 搭讪中心弹框
 */
public class AccostDialog extends Dialog implements View.OnClickListener, AscTaskCallback {
    private Window window;
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    /**
     * Doubled by lengthFilter into a GB18030 byte cap, so it is not a character count.
     */
    private int maxLength = 25;   // 最大值
    private RecyclerView recyclerView;
    private LinearLayout keyboardLayout;
    private RoundedImageView avatarImage;
    private TextView titleView;
    private ImageView closeButton;
    private EditText messageEdit;
    private TextView actionButton;
    private LinearLayout sendLayout;
    private LinearLayout tipsLayout;
    private TextView tipsText;
    private CheckBox noTipsCheckBox;
    /**
     * Null until setSource is called; onCreate passes it to the load task as an empty string when
     * null, and doAfterAscTask compares it with "message_list".
     */
    private String source;
    /**
     * Kept so onClick can read which count the user picked in the list at send time.
     */
    private AccostNumBinder numBinder;
    private View pulseView;
    private ImageView iconImage;
    /**
     * Held in fields because their own end listeners restart them to make them loop.
     */
    private AnimatorSet pulseAnimator;
    private AnimatorSet bounceAnimator;

    /**
     * Builds the whole view tree here, so initView and its delayed animation start run at
     * construction, before show().
     */
    public AccostDialog(Context context) {
        super(context, 2131952269);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2131492897, null);
        initView(view);

        setCancelable(true);
        // A back press cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (window != null && GrayscaleModeManager.getInstance().isColorModeEnabled()){
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    /**
     * 启动呼吸脉冲动画
     * 从原始比例 1.0(100%) -> 缩小到 0.92(92%) -> 放大到 1.08(108%) -> 恢复到 1.0(100%)
     */
    private void startPulseAnimation() {
        // 创建动画集合
        pulseAnimator = new AnimatorSet();
        // Four evenly spaced keyframes over 1200 ms with a linear interpolator give three 400 ms
        // legs: 1.0 to 0.92, 0.92 to 1.08, then 1.08 back to 1.0.
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(pulseView, "scaleY", 1.0f, 0.92f, 1.08f, 1.0f);
        scaleYAnimator.setDuration(1200);
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        
        // Same values and timing as the Y animator, so the view scales uniformly.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(pulseView, "scaleX", 1.0f, 0.92f, 1.08f, 1.0f);
        scaleXAnimator.setDuration(1200);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        
        // 同时执行两个动画
        pulseAnimator.play(scaleXAnimator).with(scaleYAnimator);
        
        // 动画结束后，弹框仍在显示则重新播放
        pulseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends the loop once the hosting context is gone, before the dialog is touched.
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                // Restarting from the end callback makes the pulse loop; after dismiss isShowing
                // is false, so only the current cycle finishes and the loop stops.
                if (isShowing()) {
                    pulseAnimator.start();
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {}
            
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        
        // 开始动画
        pulseAnimator.start();
    }

    /**
     * 启动图标弹跳动画
     * 从原始比例 1.0(100%) -> 缩小到 0.8(80%) -> 放大到 1.2~1.25 -> 恢复到 1.0(100%)
     */
    private void startBounceAnimation() {
        // 创建动画集合
        bounceAnimator = new AnimatorSet();
        
        // A 40 ms hold at 1.0 that acts as a short pause at the start of each bounce cycle.
        ObjectAnimator reset1ScaleYAnimator = ObjectAnimator.ofFloat(iconImage, "scaleY", 1.0f, 1.0f);
        reset1ScaleYAnimator.setDuration(40);
        
        ObjectAnimator reset1ScaleXAnimator = ObjectAnimator.ofFloat(iconImage, "scaleX", 1.0f, 1.0f);
        reset1ScaleXAnimator.setDuration(40);
        
        // Three keyframes over 800 ms give two 400 ms legs: 1.0 to 0.8, then 0.8 up to 1.25 on Y
        // but only 1.2 on X, so the peak is stretched vertically.
        ObjectAnimator smallerScaleYAnimator = ObjectAnimator.ofFloat(iconImage, "scaleY", 1.0f, 0.8f, 1.25f);
        smallerScaleYAnimator.setDuration(800);
        smallerScaleYAnimator.setInterpolator(new LinearInterpolator());
        
        ObjectAnimator smallerScaleXAnimator = ObjectAnimator.ofFloat(iconImage, "scaleX", 1.0f, 0.8f, 1.2f);
        smallerScaleXAnimator.setDuration(800);
        smallerScaleXAnimator.setInterpolator(new LinearInterpolator());
        
        // Starts from each axis's own peak (1.25 on Y, 1.2 on X) so there is no jump, and returns
        // to 1.0 in 360 ms; a full cycle is 40 + 800 + 360 = 1200 ms, matching the pulse.
        ObjectAnimator restore1ScaleYAnimator = ObjectAnimator.ofFloat(iconImage, "scaleY", 1.25f, 1.0f);
        restore1ScaleYAnimator.setDuration(360);
        restore1ScaleYAnimator.setInterpolator(new LinearInterpolator());
        
        ObjectAnimator restore1ScaleXAnimator = ObjectAnimator.ofFloat(iconImage, "scaleX", 1.2f, 1.0f);
        restore1ScaleXAnimator.setDuration(360);
        restore1ScaleXAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet scaleSet1 = new AnimatorSet();
        scaleSet1.play(reset1ScaleXAnimator).with(reset1ScaleYAnimator);
        
        AnimatorSet scaleSet2 = new AnimatorSet();
        scaleSet2.play(smallerScaleXAnimator).with(smallerScaleYAnimator);
        
        AnimatorSet scaleSet3 = new AnimatorSet();
        scaleSet3.play(restore1ScaleXAnimator).with(restore1ScaleYAnimator);
        
        // Runs the three paired sets one after another, each set scaling both axes together.
        bounceAnimator.playSequentially(scaleSet1, scaleSet2, scaleSet3);
        
        bounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            
            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                // Same looping rule as the pulse: restart only while the context is alive and the
                // dialog is still showing.
                if (isShowing()) {
                    bounceAnimator.start();
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {}
            
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        
        bounceAnimator.start();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置要横向布局
        recyclerView.setLayoutManager(layoutManager);
        // Item spacing is 8 dp converted to pixels for the horizontal count list.
        recyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 8f)));
        adapter = new MultiTypeAdapter(items);
        numBinder = new AccostNumBinder();
        // Only AccostNumBean items are rendered; doAfterAscTask fills items from the server's
        // count list, and the binder records which one is selected.
        adapter.register(BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean.class, numBinder);
        recyclerView.setAdapter(adapter);
        keyboardLayout = view.findViewById(R.id.keyboard_layout);
        keyboardLayout.setOnClickListener(this);
        avatarImage = view.findViewById(R.id.iv_avatar);
        titleView = view.findViewById(R.id.tv_title);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        messageEdit = view.findViewById(R.id.et_message);
        // Replaces any existing input filters with the byte-length limit defined below.
        messageEdit.setFilters(new InputFilter[]{lengthFilter});
        actionButton = view.findViewById(R.id.tv_action);
        sendLayout = view.findViewById(R.id.layout_send);
        sendLayout.setOnClickListener(this);
        tipsLayout = view.findViewById(R.id.layout_tips);
        tipsText = view.findViewById(R.id.tv_tips);
        noTipsCheckBox = view.findViewById(R.id.checkbox_no_tips);
        pulseView = view.findViewById(R.id.iv_pulse);
        iconImage = view.findViewById(R.id.iv_icon);
        
        // The key is per user; when nothing is stored, the default "1" leaves the checkbox
        // checked.
        boolean isChecked = "1".equals(
                PreferenceManager2.getInstance().getStringOrDefault("common_key_show_accost_dialog_notips_" + AppSession.getInstance().getUserId(), "1")
        );
        noTipsCheckBox.setChecked(isChecked);

        noTipsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle is written at once, so the state survives the dialog being closed
                // without sending.
                String status = b ? "1" : "0";
                PreferenceManager2.getInstance().putString("common_key_show_accost_dialog_notips_" + AppSession.getInstance().getUserId(), status);
            }
        });
        // Shows the avatar URL cached by an earlier load so the image appears before the new
        // response arrives.
        String accostAvatar = PreferenceManager2.getInstance().getString("common_KEY_CITY_DATAING_IMAG");
        if (!TextUtils.isEmpty(accostAvatar)) {
            ImageLoader.getInstance().displayUrl(getContext(), accostAvatar, avatarImage, 2131237034, null);
        }
        
        // 延迟500ms后启动动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // These start 500 ms after construction, not after show(); if the dialog is not
                // showing when a cycle ends, that cycle does not repeat.
                startPulseAnimation();
                startBounceAnimation();
            }
        }, 500);

        ViewHelper.getInstance().setupEditText(messageEdit);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Both the load task and the send task report here; the bean type tells a load result from
        // a send result.
        if (baseBean instanceof BatchAccostAsyncTaskNew.BatchAccostBean) {
            BatchAccostAsyncTaskNew.BatchAccostBean bean = (BatchAccostAsyncTaskNew.BatchAccostBean) baseBean;
            // Only a non-empty URL replaces the cached one, but the image load below runs even
            // when the URL is empty.
            if (!TextUtils.isEmpty(bean.getImg_url())) {
                PreferenceManager2.getInstance().putString("common_KEY_CITY_DATAING_IMAG", bean.getImg_url());
            }
            ImageLoader.getInstance().displayUrl(getContext(), bean.getImg_url(), avatarImage, 0, null);
            // Empty or missing server fields become empty strings so earlier text is cleared; this
            // hint is also the default message used in onClick.
            messageEdit.setHint(TextUtils.isEmpty(bean.getCustom_msg()) ? "" : bean.getCustom_msg());
            actionButton.setText(TextUtils.isEmpty(bean.getButton()) ? "" : bean.getButton());
            titleView.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
            // Replaces the count list wholesale and redraws it.
            items.clear();
            items.addAll(bean.getAccost_num());
            adapter.notifyDataSetChanged();
            // The tips row is shown only for non-empty tips and hidden otherwise.
            if (!StringUtils2.isEmpty(bean.getTips())) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setText(StringUtils2.nullToEmpty(bean.getTips()));
            } else {
                tipsLayout.setVisibility(View.GONE);
            }
            // Stores the hide time per user, with a missing value saved as an empty string.
            PreferenceManager2.getInstance().putString("common_key_accost_dialog_hide_time_" + AppSession.getInstance().getUserId(), StringUtils2.nullToEmpty(bean.getHide_time()));
        } else if (baseBean instanceof BatchAccostSendAsyncTaskNew.BatchAccostSend) {
            // Errno 303 only shows the server message and leaves the dialog open for another try.
            if (baseBean.getErrno() == 303) {
                ToastUtil.showToast(baseBean.getContent());
            } else if (baseBean.getErrno() == 619) {
                // Errno 619 closes this dialog and opens CommonDialogActivity; the new-task flag
                // is needed because the activity is started from the application context, not from
                // an activity.
                dismiss();
                Intent commonIntent = new Intent(getContext(), CommonDialogActivity.class);
                commonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(commonIntent);
            } else {
                BatchAccostSendAsyncTaskNew.BatchAccostSend batchAccostSend = (BatchAccostSendAsyncTaskNew.BatchAccostSend) baseBean;
                // Any other send reply whose data carries a non-empty button list closes the
                // dialog and hands that data to DialogButtonHandler.
                if (null != batchAccostSend.data && ListUtils.isNotEmpty(batchAccostSend.data.getButton())) { // 弹框
                    dismiss();
                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                    dialogButtonHandler.handleDialogButton(getContext(), 0, "", batchAccostSend.data);
                } else {
                    // Otherwise the send counts as done; only a dialog opened with source
                    // "message_list" records the click time for this user.
                    if ("message_list".equals(source)) { // 列表，记录点击按钮的时间戳
                        PreferenceManager2.getInstance().putLong("common_key_click_accost_timestamp_" + AppSession.getInstance().getUserId(),
                                System.currentTimeMillis());
                    }
                    ToastUtil.showToast(baseBean.getContent());
                    dismiss();
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Call before the first show(), since onCreate reads source when it starts the load task.
     */
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.keyboard_layout:
                // Tapping the background area hides the soft keyboard for the message box.
                KeyboardUtils.hideKeyboard(getContext(), messageEdit);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.layout_send:
                AnalyticsEvents.onEvent(AnalyticsEvents.yfDsAlias);
                String customMsg = "";
                // An empty box falls back to the hint, which doAfterAscTask set from the server's
                // custom_msg, so the user can send the suggested text unchanged.
                if (TextUtils.isEmpty(messageEdit.getText())) {
                    customMsg = TextUtils.isEmpty(messageEdit.getHint()) ? "" : messageEdit.getHint().toString();
                } else {
                    customMsg = messageEdit.getText().toString();
                }
                // Nothing is sent when both text and hint are empty; the toast wording follows
                // AccostManager's button style.
                if (TextUtils.isEmpty(customMsg)) {
                    if (AccostManager.getInstance().isAccostButtonStyle()) {
                        ToastUtil.showToast("请先输入打招呼信息！");
                    } else {
                        ToastUtil.showToast("请先输入搭讪信息！");
                    }
                    return;
                }
                // A count must be chosen: the binder needs a selected bean whose selected flag is
                // exactly "1".
                if (null == numBinder
                        || null == numBinder.selectedBean
                        || !"1".equals(numBinder.selectedBean.getSelected())) {
                    if (AccostManager.getInstance().isAccostButtonStyle()) {
                        ToastUtil.showToast("请先选择打招呼人数！");
                    } else {
                        ToastUtil.showToast("请先选择搭讪人数！");
                    }
                    return;
                }
                // Passes this dialog as the callback, so the reply arrives in doAfterAscTask; the
                // dialog stays open until then.
                BatchAccostSendAsyncTaskNew batchAccostSendAsyncTask = new BatchAccostSendAsyncTaskNew(this,
                        customMsg, numBinder.selectedBean.getNum());
                batchAccostSendAsyncTask.executeTask();
                // With the checkbox checked, the sent message and count are saved as JSON along
                // with the current time, both keyed by user id.
                if (noTipsCheckBox.isChecked()) { // 记录参数
                    AccostDialog.BatchAccostParams params = new AccostDialog.BatchAccostParams(customMsg, numBinder.selectedBean.getNum());
                    GsonParser gsonParser = new GsonParser();
                    PreferenceManager2.getInstance().putString("common_key_batch_accost_params_" + AppSession.getInstance().getUserId(), StringUtils2.nullToEmpty(gsonParser.toJson(params)));
                    PreferenceManager2.getInstance().putLong("common_key_accost_dialog_hide_timestamp_" + AppSession.getInstance().getUserId(),
                            System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on each edit of messageEdit with the inserted text as source and the range dstart..dend
     * of dest it would replace; returning "" rejects the insertion and returning source accepts it
     * unchanged.
     */
    InputFilter lengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            try {
                // The limit is counted in GB18030 bytes, not characters: maxLength * 2 = 50 bytes.
                // Common Chinese characters take 2 bytes and ASCII takes 1. So 24 Chinese
                // characters (48 bytes) still accept one more (50, not over the limit), but reject
                // the next one (52). An insertion that would exceed the limit is dropped whole,
                // not truncated. The replaced range dstart..dend is subtracted, so the text it
                // leaves is counted plus the whole insertion.
                if (dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length > maxLength * 2) {
                    return "";
                }

                if (source.length() < 1 && (dend - dstart) >= 1) {
                    return "";
                }

                return source;
            } catch (UnsupportedEncodingException e) {
                // If GB18030 is unsupported, every edit is rejected, because this branch returns
                // an empty string.
                return "";
            }
        }
    };

    /**
     * Dialog calls onCreate on the first show(), so source must be set by then; a null source is
     * sent as empty text together with the current user's gender.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BatchAccostAsyncTaskNew batchAccostAsyncTask = new BatchAccostAsyncTaskNew(this,
                ApplicationBase.getCurrentUserInfo().getGender(), StringUtil2.nullToEmpty(source));
        batchAccostAsyncTask.executeTask();
    }


    /**
     * Message and count pair that onClick serializes into per-user preferences when the no-tips
     * checkbox is checked.
     */
    public static class BatchAccostParams implements Serializable {
        private String custom_msg;
        private String num;

        public BatchAccostParams(String custom_msg, String num) {
            this.custom_msg = custom_msg;
            this.num = num;
        }

        public String getCustom_msg() {
            return custom_msg;
        }

        public String getNum() {
            return num;
        }

        public void setCustom_msg(String custom_msg) {
            this.custom_msg = custom_msg;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
