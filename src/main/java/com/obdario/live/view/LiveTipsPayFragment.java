/*
 * Shows a half-screen tip dialog with a message and confirm and cancel buttons. The labels and the
 * message are set through setters before the dialog is shown. Every button click goes through one
 * onClick, which calls the optional PayTipsListener and then dismisses the dialog. Each time the
 * view is built it also adds one to a per-user, per-day counter in PreferenceManager2, using one
 * of three key pairs chosen by privateLive, then audioRoom, then neither. onStart then sizes the
 * window to the screen width minus 60dp.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.R;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.UserInfoDetailLauncher;

public class LiveTipsPayFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Optional: every button case checks it for null, so without a listener a click only dismisses
     * the dialog.
     */
    private PayTipsListener listener;

    /**
     * Read only in onCreateView, so it must be called before the dialog is shown; calling it later
     * does not change the text already on screen.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Defaults to an empty string, so a dialog shown without setContent displays blank text.
     */
    private String content = "";
    private TextView confirmButton;
    private TextView cancelButton;

    private TextView titleText;
    private TextView contentText;

    public void setAudioRoom(boolean audioRoom) {
        this.audioRoom = audioRoom;
    }

    /**
     * Chooses the audio-room counter keys only when privateLive is false, because privateLive is
     * tested first.
     */
    private boolean audioRoom;

    public void setPrivateLive(boolean privateLive) {
        this.privateLive = privateLive;
    }

    /**
     * Takes precedence over audioRoom when both are true.
     */
    private boolean privateLive;
    private ImageView iconView;

    /**
     * No method in this class assigns targetId or roomId, so the icon case passes their empty
     * defaults to the user detail launcher.
     */
    private String  targetId = "";
    private String  confirmText = "";
    private String  cancelText = "";
    private String roomId = "";

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public void onClick(View view) {
        // btnConfirm and btnSubmit are separate views that call different listener methods; every
        // button case dismisses the dialog after notifying the listener.
        switch (view.getId()){
            case R.id.btnConfirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            // btnSubmit is the view held in confirmButton; onSubmit always receives an empty
            // string here.
            case R.id.btnSubmit:
                if (listener != null) {
                    listener.onSubmit("");
                }

                dismiss();
                break;
            // The cancel button calls cancel() on the listener before the dialog is dismissed.
            case R.id.cancle:
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
                break;
            // Runs only while the fragment is attached to an activity; it opens the user detail
            // screen with source "live" and code 11, and does not dismiss the dialog.
            case R.id.iconView:
                if(getActivity() != null) {
                    UserInfoDetailLauncher.startUserInfoDetail(getActivity(), targetId, "live",roomId,11);
                }
                break;
            default:
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.HalfDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view into its own
        // dialog.
        View view = inflater.inflate(R.layout.dialog_live_tips_pay, container,false);
        view.findViewById(R.id.btnConfirm).setOnClickListener(this);
        titleText = view.findViewById(R.id.title);
        contentText = view.findViewById(R.id.txtTips);
        cancelButton = view.findViewById(R.id.cancle);
        confirmButton = view.findViewById(R.id.btnSubmit);

        iconView = view.findViewById(R.id.iconView);


        // 按天统计弹窗次数，跨天后重置
        if(privateLive){

            // Counter trace: with a stored count of 3 and a stored date of yesterday, the count is
            // reset to 0 and the date is set to today, then the count becomes 1 and is saved. On
            // the same day, 3 simply becomes 4. Appending the user id keeps the counts separate
            // for each account.
            int liveGiftCount =  PreferenceManager2.getInstance().getInt("privatelive_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
            String date = PreferenceManager2.getInstance().getString("privatelive_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
            // Dates are compared as yyyy-MM-dd strings, so the empty default never matches and the
            // first show for a user always starts a fresh day.
            String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
            if(!currentDate.equals(date)){
                liveGiftCount = 0;
                PreferenceManager2.getInstance().putInt("privatelive_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), liveGiftCount);
                PreferenceManager2.getInstance().putString("privatelive_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDate);
            }
            // The increment runs after any reset, so it counts the current show.
            liveGiftCount++;
            PreferenceManager2.getInstance().putInt("privatelive_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), liveGiftCount);

        }else if(audioRoom){

            // Same daily reset-and-increment steps as above, but with the audio_ key pair.
            int liveGiftCount =  PreferenceManager2.getInstance().getInt("audio_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
            String date = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
            String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
            if(!currentDate.equals(date)){
                liveGiftCount = 0;
                PreferenceManager2.getInstance().putInt("audio_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), liveGiftCount);
                PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDate);
            }
            liveGiftCount++;
            PreferenceManager2.getInstance().putInt("audio_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), liveGiftCount);

        }else{

            // Fallback branch, used when the dialog is neither a private live nor an audio room;
            // it uses the me_ keys, and its date key is named differently from the other two
            // branches.
            int liveGiftCount =  PreferenceManager2.getInstance().getInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
            String date = PreferenceManager2.getInstance().getString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
            String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
            if(!currentDate.equals(date)){
                liveGiftCount = 0;
                PreferenceManager2.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), liveGiftCount);
                PreferenceManager2.getInstance().putString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDate);
            }
            liveGiftCount++;
            PreferenceManager2.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), liveGiftCount);

        }


        // The text values are applied here and are not applied again, which is why the setters
        // must run before the view is created.
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        contentText.setText(content);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // setOnClickListener replaces any earlier listener, so registering btnConfirm a second
        // time still leaves exactly one listener on it.
        view.findViewById(R.id.btnConfirm).setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null){
            Window window = getDialog().getWindow();
            if(window != null){
                android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
                if (getContext() != null) {
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    if(wm != null){
                        wm.getDefaultDisplay().getMetrics(dm);
                        // Width is the screen width minus 60dp, for example 1080px at density 3
                        // gives 1080 - 180 = 900px; the height wraps the content.
                        int width = (int) (dm.widthPixels - (dm.density * 60));
                        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        }
    }

    /**
     * Callbacks from the three buttons; each one is followed by dismiss().
     */
    public interface PayTipsListener {
        void onConfirm();

        void onSubmit(String text);

        void cancel();
    }


    public void setListener(PayTipsListener listener) {
        this.listener = listener;
    }
}
