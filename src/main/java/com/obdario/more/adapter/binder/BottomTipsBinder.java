/*
 * Binds tip rows for a RecyclerView. Each TipsContentBean's text is rendered with face spans by a
 * FaceGifHelper, whose worker thread starts in the constructor, and the row's top margin follows
 * the spacing flag. The owner calls release when done, so the helper's caches are cleared and its
 * thread stopped. The flag set by setTopSpacing only affects rows bound after the call.
 */
package com.obdario.more.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.TipsContentBean;

public class BottomTipsBinder extends BaseItemBinder<TipsContentBean, BottomTipsBinder.ViewHolder> {

    private FaceGifHelper faceHelper;
    private boolean useNegativeMargin = false;

    public BottomTipsBinder(Context context) {
        super();
        // Animation is switched off before the helper's thread is started.
        this.faceHelper = new FaceGifHelper(context);
        faceHelper.setAnimated(false);
        faceHelper.startThread();
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull TipsContentBean tipsContentBean) {
        // A null tip becomes empty text, so the helper always receives a string.
        String tips_content = StringUtils2.nullToEmpty(tipsContentBean.getTips_content());
        faceHelper.showFaceSpans(null, viewHolder.tipsView, tips_content, null, null , true);
        // The margin is set on both branches because holders are recycled. True pulls the row up
        // by 3 dp and false pushes it down by 10 dp; at density 2 that is -6 px or 20 px.
        if(useNegativeMargin){
            ViewGroup.MarginLayoutParams layoutParams  =(ViewGroup.MarginLayoutParams) viewHolder.container.getLayoutParams();
            layoutParams.topMargin = -DensityUtils.dp2px(ApplicationBase.instance, 3);
            viewHolder.container.setLayoutParams(layoutParams);
        }else{
            ViewGroup.MarginLayoutParams layoutParams  =(ViewGroup.MarginLayoutParams) viewHolder.container.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 10);
            viewHolder.container.setLayoutParams(layoutParams);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_bottom_tips_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Does nothing without a helper; otherwise it clears the helper's caches before stopping its
     * thread.
     */
    public void release(){
        if(faceHelper != null){
            faceHelper.clearCaches();
            faceHelper.stopThread();
        }
    }

    /**
     * True selects the negative top margin on later binds.
     */
    public void setTopSpacing(boolean isTopSpacing){
        useNegativeMargin = isTopSpacing;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tipsView;
        View container;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tipsView = itemView.findViewById(2131305288);
            container = itemView.findViewById(R.id.container);
        }
    }

}
