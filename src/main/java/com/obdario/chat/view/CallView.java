/*
 * Renders the in-chat call panel: avatar, nickname, a status line, answer and hang-up buttons, and
 * mute, loudspeaker and hide check boxes. All user actions go out through one LetterCallback as a
 * numeric code plus a payload. Hang-up sends 101, a completed answer 102, and the mute,
 * loudspeaker and hide boxes send 103, 104 and 105 with their checked state as a Boolean. bindUser
 * picks one of two layouts from isCalling. answerCall moves to the layout without the answer
 * button once the RECORD_AUDIO check in onClick passes. answerCall calls the callback without a
 * null check, so setCallback must come before it is used directly.
 */
package com.obdario.chat.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import modules.app.common.util.PermissionCompat;
import base.app.ui.callback.LetterCallback;

public class CallView extends FrameLayout implements View.OnClickListener {

    public Context                         context;
    public LayoutInflater                  inflater;
    public FrameLayout                     waveContainer;
    public LinearLayout                    selectorLayout;
    public RelativeLayout                  callLayout;
    public ImageView                       avatarView;
    public TextView                        nicknameView;


    public CheckBox                        muteCheckBox;

    public CheckBox                        hideCheckBox;
    public CheckBox                        loudspeakerCheckBox;
    public ImageView                       hangUpButton;
    public ImageView                       answerButton;

    public TextView                        callStatusView;

    public View                            callContainer;

    /**
     * Serves both as the blank status text and as the payload for codes 101 and 102, which carry
     * no data.
     */
    public static final String EMPTY       = "";
    public LetterCallback callback;
    public UserInfo                        user;

    public void setCallback(LetterCallback callback) {
        this.callback = callback;
    }

    /**
     * Built once in the constructor and reused for every avatar load in bindUser.
     */
    public DisplayImageOptions options     = null;

    public CallView(@NonNull Context context) {
        this(context, null);
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A 360 corner radius on the square avatar makes it draw as a circle. RGB_565 uses 2 bytes
        // per pixel instead of the 4 of ARGB_8888. The square default header shows while loading
        // and when the load fails, and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Must run after inflater is assigned above, because initViews inflates through it.
        initViews();
    }

    private void initViews() {
        // Inflated with no parent and then added, so the layout root's own layout_* attributes are
        // ignored and FrameLayout's default params apply.
        View view = inflater.inflate(R.layout.newchat_bottom_call_layout, null);
        addView(view);
        //wave
        waveContainer = (FrameLayout) view.findViewById(R.id.fl_wave_container);
        selectorLayout = (LinearLayout) view.findViewById(R.id.ll_call_selector);
        callLayout = (RelativeLayout) view.findViewById(R.id.rl_call_layout);
        // callLayout gets a listener mainly so it consumes clicks; its id falls to the default
        // branch in onClick, which does nothing.
        callLayout.setOnClickListener(this);
        avatarView = (ImageView) view.findViewById(R.id.iv_call_avatar);
        nicknameView = (TextView) view.findViewById(R.id.tv_call_nickname);
        callStatusView = (TextView) view.findViewById(R.id.tv_call_iscalling);
        //checkbox
        muteCheckBox = (CheckBox) view.findViewById(R.id.cb_call_mute);
        muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(callback!=null){
                    callback.callback(103,isChecked);
                }
            }
        });
        loudspeakerCheckBox = (CheckBox) view.findViewById(R.id.cb_call_loudspeaker);
        loudspeakerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(callback!=null){
                    callback.callback(104,isChecked);
                }
            }
        });

        hideCheckBox = (CheckBox) view.findViewById(R.id.cb_call_hide);
        hideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A tap that checks the box runs this with true, and setChecked(false) re-enters
                // it with false. The inner call reports 105,false first, then the outer call
                // reports 105,true, and the box always ends unchecked.
                hideCheckBox.setChecked(false);
                if(callback!=null){
                    callback.callback(105,isChecked);
                }
            }
        });
        hangUpButton = (ImageView) view.findViewById(R.id.iv_call_hang_up);
        //hangup
        hangUpButton.setOnClickListener(this);
        answerButton = (ImageView) view.findViewById(R.id.iv_call_answer);
        answerButton.setOnClickListener(this);

        callContainer = view.findViewById(R.id.view_call);
    }

    /**
     * Shows the check boxes, hides the answer controls, clears the status and shrinks hang-up back
     * to a single 58 dp button, then reports code 102.
     */
    public void answerCall() {

        selectorLayout.setVisibility(VISIBLE);
        callContainer.setVisibility(GONE);
        answerButton.setVisibility(GONE);

        callStatusView.setText(EMPTY);

        adjustHangUpButton();
        callback.callback(102, EMPTY);
    }

    /**
     * With isCalling true, the check boxes are hidden and the answer and hang-up buttons sit side
     * by side at 79x58 dp. With isCalling false, the check boxes show and only a 58x58 dp hang-up
     * button remains, the same state answerCall produces; status is shown in both cases.
     */
    public void bindUser(UserInfo user, boolean isCalling, String status) {

        this.user = user;


        // With a null user, only the two buttons are hidden; avatar, nickname, status and
        // visibility of the other views keep whatever they showed before.
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, options);
            nicknameView.setText(user.getNickname());

            if (!isCalling) {
                selectorLayout.setVisibility(VISIBLE);
                callStatusView.setText(status);
                callContainer.setVisibility(GONE);
                answerButton.setVisibility(GONE);
                adjustHangUpButton();

            }
            else {
                selectorLayout.setVisibility(GONE);
                callContainer.setVisibility(VISIBLE);
                answerButton.setVisibility(VISIBLE);

                // hangUpButton's params object is changed and then given to both buttons, so they
                // share one LayoutParams instance. When adjustHangUpButton later narrows hang-up
                // to 58 dp, it also resizes answerButton, which is hidden at that point. The cast
                // requires both buttons to sit in a LinearLayout.
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) hangUpButton.getLayoutParams();
                params.width=DensityUtils.dp2px(context, 79);
                params.height=DensityUtils.dp2px(context,58);
                answerButton.setLayoutParams(params);
                hangUpButton.setLayoutParams(params);
                hangUpButton.setVisibility(VISIBLE);

                callStatusView.setText(status);
            }

        }
        else {
            answerButton.setVisibility(GONE);
            hangUpButton.setVisibility(GONE);
        }
    }

    /**
     * Resets hang-up to the 58x58 dp single-button size, since bindUser may have widened it to 79
     * dp, and makes sure it is visible.
     */
    private void adjustHangUpButton() {
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) hangUpButton.getLayoutParams();
        params.width=DensityUtils.dp2px(context,58);
        params.height=DensityUtils.dp2px(context,58);
        hangUpButton.setLayoutParams(params);
        hangUpButton.setVisibility(VISIBLE);
    }

    public void setCallStatus(String status) {
        if (callStatusView != null) {
            // Concatenating with EMPTY turns a null status into the literal text "null" instead of
            // handing null to setText.
            callStatusView.setText(EMPTY + status);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_call_hang_up:
                if (callback != null) {
                    callback.callback(101, EMPTY);
                }
                break;
            case R.id.iv_call_answer:
                // Without a callback, the answer button does nothing, which also keeps answerCall
                // from reaching its unchecked callback call.
                if(callback != null) {
                    // Runtime permissions exist only from API 23, so on API 22 and below the call
                    // is answered directly.
                    if (Build.VERSION.SDK_INT > 22) {
                        // 没有录音权限时先申请
                        if (PermissionCompat.checkPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            // When RECORD_AUDIO is missing, the request (code 6) is made only if
                            // the context is an Activity, and this branch never answers. A later
                            // tap, after the permission is granted, takes the else path and
                            // answers.
                            if (context instanceof Activity) {
                                PermissionCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.RECORD_AUDIO},6);
                            }
                        } else {
                            answerCall();
                        }
                    } else {
                        answerCall();
                    }
                }
                break;

            default:
                break;
        }
    }
}
