package com.obdario.live.view.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;

public class LiveUserDialog extends DialogFragment {
    private Bundle arguments;
    private View rootView;
    private ResultCallback listener;

    public LiveUserDialog() {
    }

    public LiveUserDialog(Bundle arguments, ResultCallback listener) {
        this.arguments = arguments;
        this.listener = listener;
        setArguments(arguments);
    }

    private void addUserInfoFragment() {
        LiveUserInfoNewFragment newFragment = new LiveUserInfoNewFragment();
        newFragment.setArguments(arguments);
        newFragment.setEventCallback(listener);

        // Closes this dialog first. Only when the flag is true does it then post
        // audio_EVENT_CODE_006.
        newFragment.setPageListener(isShowCurrentPage -> {
            dismiss();
            if (isShowCurrentPage) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_006"));
            }
        });

        // This static flag is shared by every card, and this class only sets it and never clears
        // it.
        LiveUserInfoNewFragment.isShowingInfoCard = true;
        // Uses replace rather than add because onCreateView runs again when the view is recreated.
        // This keeps a single child in the container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.user_detailed_info_layout, newFragment)
                .commit();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (arguments == null) {
            arguments = getArguments();
        }
        // Theme 0 keeps the default dialog theme, so only the title bar is dropped.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.alphame_dialog_user_info_new, container, false);
        addUserInfoFragment();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings go in onStart, when the dialog and its window exist. They are reapplied
        // on every start, and MATCH_PARENT overrides the default dialog width.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null && getActivity() != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setWindowAnimations(R.style.bottomDialog);
                window.setGravity(Gravity.BOTTOM);

                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.gravity = Gravity.BOTTOM;
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                }
            }
        }
    }
}
