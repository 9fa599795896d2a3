/*
 * Shows an error about lighting a medal: a message and a medal image, both set through the setters
 * before the view is created, since onCreateView reads them once. The close icon and the confirm
 * button both just dismiss it; the cancel view is styled but given no click handler here. It
 * implements DataCallback with an empty onDataLoaded, so any results delivered to it have no
 * effect.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

/**
 * 勋章一键点亮报错弹出框
 */
public class OneKeyLightMedalErrorDialog extends DialogFragment implements DataCallback {
    public static String TAG = "OneKeyLightMedalErrorDialog";

    private String imageUrl;
    private String message;

    private ImageView closeButton;
    private DisplayImageOptions imageOptions;
    private ImageView medalImage;
    private TextView messageText;
    private Button confirmButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.DialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialog_one_key_light_medal_error, viewGroup, false);
        confirmButton = view.findViewById(R.id.btn_ok);
        messageText = view.findViewById(R.id.tv_name);
        medalImage = view.findViewById(R.id.img_medal);
        // Unlike a placeholder-based setup, no loading or failure image is set, so the view shows
        // nothing until the image loads; results are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null message leaves the text view empty; a null url leaves the image to the loader's
        // handling.
        messageText.setText(message);
        ImageLoader.getInstance().displayImage(imageUrl, medalImage, imageOptions);

        // Fetched only so it is styled with the other views; a click on it is not handled here.
        View cancelButton = view.findViewById(R.id.btn_cancel);

        ViewHelper.getInstance().applyButtonStyle(confirmButton);
        ViewHelper.getInstance().applyViewStyle(messageText, confirmButton, cancelButton);
        return view;
    }

    @Override
    public void onDataLoaded(int action, Map<String, Object> data) {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
