/*
 * Binds a grid of expression images for a manager screen. An item whose faceId is "-1" renders as
 * an add button, and every other item shows its image, plus a selection overlay while edit mode is
 * on. Selection state lives on each item's isSelect field, and taps on the checkbox view go to
 * BaseQuickAdapter's child-click listener.
 */
package com.obdario.express.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;

import java.io.File;
import java.util.List;

public class ExpressManagerListAdapter extends BaseQuickAdapter<ExpressionImageInfo,BaseViewHolder> {

    /**
     * Read only inside convert, so after setEditMode the caller must rebind rows, for example by
     * notifying the adapter, before the overlay appears or disappears.
     */
    private boolean editMode = false;//是否处于编辑模式

    public ExpressManagerListAdapter(int layoutResId, @Nullable List<ExpressionImageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressionImageInfo item) {
        ImageView imageView=helper.getView(R.id.imageView);
        ImageView imageView_add=helper.getView(R.id.imageView_add);
        ImageView cb=helper.getView(R.id.cb);
        FrameLayout frameLayout=helper.getView(R.id.frameLayout);

        // A null item returns early, leaving whatever a recycled holder last showed and
        // registering no checkbox click.
        if(item==null)return;

        // The "-1" placeholder hides both the image and the overlay, so it never shows a selection
        // mark, even in edit mode.
        if("-1".equals(item.faceId)){
            imageView_add.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        }else {
            imageView_add.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The remote thumbnail takes priority over localPath. If both are empty nothing is
            // loaded, and the view's previous image is cleared.
            if(StringUtils2.isNotEmpty(item.faceThumbUrl)){
                RensaVioImageLoader.getInstance().displayWithFlag(imageView.getContext(), item.faceThumbUrl, imageView, false);
            }else if(StringUtils2.isNotEmpty(item.localPath)){
                Logger.debugTagged(TAG, "本地路径:" + item.localPath);
                RensaVioImageLoader.getInstance().displayWithFlag(imageView.getContext(), new File(item.localPath), imageView, false);
            }else {
                imageView.setImageDrawable(null);
            }



            if(editMode){
                // The checkbox icon mirrors item.isSelect; changing that flag has no visible
                // effect until the row is bound again.
                if(item.isSelect){
                    cb.setImageResource(R.drawable.ms_dynamic_photo_choice);
                }else{
                    cb.setImageResource(R.drawable.ms_dynamic_photo_choice_n);
                }
                frameLayout.setVisibility(View.VISIBLE);
            }else {
                frameLayout.setVisibility(View.GONE);
            }
        }

        // Registered for every non-null item, the add placeholder included.
        helper.addOnClickListener(R.id.cb);
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
