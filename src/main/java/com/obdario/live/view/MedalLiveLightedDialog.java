/*
 * Dialog fragment with its own theme that shows the colour image of the medal passed to setMedal.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.R;
import com.obdario.find.entity.MedalAnimEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MedalLiveLightedDialog extends DialogFragment {

    private ImageView medalImage;
    private TextView descText;
    private MedalAnimEntity medalEntity;
    public void setMedal(MedalAnimEntity entity ){
        medalEntity = entity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with a custom theme resource instead of the default dialog style.
        Dialog dialog = new Dialog(getActivity(), 2131952244);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493791, container, false);
        medalImage = view.findViewById(2131299080);
        descText =  view.findViewById(R.id.tv_desc);
        // medalEntity is read without a null check, so setMedal must be called before the dialog
        // is shown.
        ImageLoader.getInstance().displayImage(medalEntity.getPic_color(), medalImage);

        return view;
    }
}
