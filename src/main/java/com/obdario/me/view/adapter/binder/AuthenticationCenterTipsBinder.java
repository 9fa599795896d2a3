/*
 * Binds a single tips row at the bottom: the bean's bottomContent is rendered into the content
 * view by the FaceGifHelper, and the theme is then applied to the root. Inject the helper with
 * setmFaceGifHelper before rows bind.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;

import java.io.Serializable;

public class AuthenticationCenterTipsBinder extends BaseItemBinder<AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean
        , AuthenticationCenterTipsBinder.ViewHolder> implements View.OnClickListener {

    private FaceGifHelper faceGifHelper = null;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AuthenticationCenterTipsBean item) {
        // With no helper, the content text is left unchanged, so a recycled row keeps its earlier
        // text.
        if (faceGifHelper != null) {
            // A null bottomContent becomes empty text before it is passed to the helper.
            faceGifHelper.showFaceHtml(null, holder.tvContent, StringUtils2.nullToEmpty(item.getBottomContent()), null, null, true);
        }
        ViewHelper.getInstance().applyTheme(holder.clRoot);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494080, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout clRoot;
        TextView tvContent;

        ViewHolder(View view) {
            super(view);

            clRoot = view.findViewById(R.id.cl_root);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Serializable holder for the single text shown in this row.
     */
    public static class AuthenticationCenterTipsBean implements Serializable {
        private String bottomContent;

        public String getBottomContent() {
            return bottomContent;
        }

        public void setBottomContent(String bottomContent) {
            this.bottomContent = bottomContent;
        }
    }

    /**
     * Replaces the helper used by later binds; rows already bound are not redrawn.
     */
    public void setmFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }
}
