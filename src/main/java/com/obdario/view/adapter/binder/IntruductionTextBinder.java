/*
 * Shows a rule's title and body text for each RuleType item. Face spans are rendered into both
 * fields through the shared face renderer. Both configuration arguments are passed as null, so no
 * per-binder face config is cached, unlike the other binders in this package.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Function: 离婚证明/单身证明-规则，标题、内容
 *
 */
public class IntruductionTextBinder extends ItemViewBinder<DivorceCertificateBean.RuleType, IntruductionTextBinder.ViewHolder> {

    private FaceGifHelper faceRenderer;

    /**
     * The renderer is used twice per bind, so it must be non-null before the first row is bound.
     */
    public IntruductionTextBinder(FaceGifHelper faceRenderer) {
        this.faceRenderer = faceRenderer;
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DivorceCertificateBean.RuleType bean) {
        // 处理表情
        faceRenderer.showFaceSpans(bean.getValue(), holder.valueText, bean.getValue(), null, null, true);
        // The body value goes to content_text and the title goes to the view found by raw id. Each
        // call passes its own string as both the rendered text and the third argument.
        faceRenderer.showFaceSpans(bean.getTitle(), holder.titleText, bean.getTitle(), null, null, true);

    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494043, parent, false);
        ViewHolder holder = new ViewHolder(root);

        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView valueText;
        TextView titleText;
        ViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.content_text);
            // The title view is looked up by a raw id, while the body uses R.id.content_text; both
            // must exist in the inflated layout.
            titleText = itemView.findViewById(2131304136);
        }
    }
}
