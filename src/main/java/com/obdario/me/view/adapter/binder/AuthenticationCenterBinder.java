/*
 * Binds one verification item row: title, icon, optional reward tips, an optional action button
 * and a marker that depends on status. Each bind first hides the button and every status view,
 * then shows only those the item calls for, so recycled rows never keep an earlier row's state.
 * The root and the button both carry the item as their tag, and their clicks go to
 * onItemClickListener with that item. Set the FaceGifHelper before rows bind so the reward tips
 * render with it.
 */
package com.obdario.me.view.adapter.binder;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.obdario.me.view.view.DayTaskTextViewEmoji;

public class AuthenticationCenterBinder extends BaseItemBinder<GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean
        , AuthenticationCenterBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Shared by every row's description view; it is switched to bold when set.
     */
    private FaceGifHelper faceGifHelper;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean item) {
        // Resets the views that depend on the item before anything is shown again.
        holder.tvButton.setVisibility(View.GONE);
        holder.tvPendingAction.setVisibility(View.GONE);
        holder.tvRejectedAction.setVisibility(View.GONE);
        holder.ivChecked.setVisibility(View.GONE);

        // Both tags are read back at click time, so a click always reports the item from the most
        // recent bind.
        holder.clRoot.setTag(item);
        holder.tvButton.setTag(item);
        holder.tvTitle.setText(StringUtil2.nullToEmpty(item.getTitle()));
        // View.setForeground exists from API 23. Clearing it here removes the button foreground
        // from rows without a button; it is set again further down when a button is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.tvButton.setForeground(null);
        }

        if (CollectionUtils.isNotEmpty(item.getReward_desc_tips())) {
            holder.tvDesc.setFaceGifHelper(faceGifHelper);
            holder.tvDesc.setValue(item.getReward_desc_tips());
            holder.tvDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvDesc.setVisibility(View.GONE);
        }

        RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(), StringUtil2.nullToEmpty(item.getIcon()), holder.ivIcon);

        // Null and empty button text both hide the button, and the click listener is attached only
        // when the button shows.
        if (!TextUtils.isEmpty(StringUtil2.nullToEmpty(item.getButton_desc()))) {
            holder.tvButton.setVisibility(View.VISIBLE);
            holder.tvButton.setText(StringUtil2.nullToEmpty(item.getButton_desc()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tvButton.setForeground(ContextCompat.getDrawable(holder.tvButton.getContext(), 2131236157));
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvButton.getLayoutParams();
            //长度大于4时
            if (StringUtil2.nullToEmpty(item.getButton_desc()).length() > 4) {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.tvButton.setPadding(DensityUtils.dpToPx(ApplicationBase.instance, 17.3F), holder.tvButton.getPaddingTop(),
                        DensityUtils.dpToPx(ApplicationBase.instance, 17.3F), holder.tvButton.getPaddingBottom());
            } else {
                layoutParams.width = DensityUtils.dpToPx(holder.tvButton.getContext(), 71);
                holder.tvButton.setPadding(0, holder.tvButton.getPaddingTop(), 0, holder.tvButton.getPaddingBottom());
            }
            holder.tvButton.setLayoutParams(layoutParams);
            holder.tvButton.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean Tag = (GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean) view.getTag();
                    onItemClickListener.OnItemClick(view, Tag);
                }
            });
        }
        // Status "1" shows pending text, "2" shows the checked icon and "3" shows rejected text;
        // the pending and rejected texts both come from button_after. Status "0", null or any
        // other value shows no marker.
        if (!"0".equals(item.getStatus())) {
            if ("1".equals(item.getStatus())) {
                holder.tvPendingAction.setVisibility(View.VISIBLE);
                holder.tvPendingAction.setText(StringUtil2.nullToEmpty(item.getButton_after()));
            } else if ("2".equals(item.getStatus())) {
                holder.ivChecked.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(), StringUtil2.nullToEmpty(item.getIcon_checked()), holder.ivChecked);
            } else if ("3".equals(item.getStatus())) {
                holder.tvRejectedAction.setVisibility(View.VISIBLE);
                holder.tvRejectedAction.setText(StringUtil2.nullToEmpty(item.getButton_after()));
            }
        }

        ViewHelper.getInstance().applyTheme(holder.clRoot);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is inflated without being attached, since the RecyclerView adds it itself.
        View view = inflater.inflate(2131494079, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner class so the holder can register the enclosing binder as the root's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout clRoot;
        ImageView ivChecked;
        ImageView ivIcon;
        TextView tvButton;
        TextView tvPendingAction;
        TextView tvRejectedAction;
        TextView tvTitle;
        DayTaskTextViewEmoji tvDesc;

        ViewHolder(View view) {
            super(view);

            clRoot = view.findViewById(R.id.cl_root);
            ivChecked = view.findViewById(R.id.iv_checked);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvButton = view.findViewById(R.id.tv_button);
            tvPendingAction = view.findViewById(R.id.tv_pending_action);
            tvRejectedAction = view.findViewById(R.id.tv_rejected_action);
            tvTitle = view.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
            tvDesc = view.findViewById(R.id.tv_desc);
            // Only the root goes through onClick; the button gets its own listener during each
            // bind.
            clRoot.setOnClickListener(AuthenticationCenterBinder.this);
        }
    }

    /**
     * The helper is set to bold here, so every tips view that uses it renders bold.
     */
    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
        if (this.faceGifHelper != null) {
            this.faceGifHelper.setBold(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only root clicks are handled, and only when an item click listener is set.
        if (v.getId() == R.id.cl_root && onItemClickListener != null) {
            GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean Tag = (GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean) v.getTag();
            onItemClickListener.OnItemClick(v, Tag);
        }
    }
}
