/*
 * Binds quick-reply invitation rows that show content text and an image area. The image area holds
 * either one single icon or a foreground icon layered over a background image. A row can also play
 * a looping wobble animation on its icon. onBindViewHolder picks which images show, stores the
 * item as the root's tag, and calls updateAnimation. The attach, detach and recycle callbacks read
 * that tag or stop the animator, so the wobble runs only while the row is on screen. Each
 * ViewHolder owns its running ObjectAnimator, and resetHolder lets outside code clear it for any
 * holder.
 */
package com.obdario.chat.model.binder;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.ChatInviteVideoQuickBean;

public class ChatInviteVideoQuickBinder extends BaseItemBinder<ChatInviteVideoQuickBean, ChatInviteVideoQuickBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_aitalk_invite_video_quick, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatInviteVideoQuickBean item) {
        // indexOf compares with equals from the start of the list. The divider therefore appears
        // on the first row, and also on any later item equal to the first. Each bind pays a linear
        // scan of the items.
        if (getAdapter().getItems().indexOf(item) == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        holder.root.setTag(item);
        // A non-empty single icon takes priority and hides both layered images. Otherwise the icon
        // and the background are each shown only when their own URL is non-empty, so a row can end
        // up with just one of them.
        if (StringUtils2.isNotEmpty(item.getSingle_icon())) {
            holder.icon.setVisibility(View.GONE);
            holder.iconBg.setVisibility(View.GONE);
            holder.singleIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.singleIcon.getContext(),
                    item.getSingle_icon(), holder.singleIcon, 0);
        } else {
            holder.singleIcon.setVisibility(View.GONE);

            if (StringUtils2.isNotEmpty(item.getIcon())) {
                holder.icon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.icon.getContext(),
                        item.getIcon(), holder.icon, 0);
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(item.getIcon_bg())) {
                holder.iconBg.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconBg.getContext(),
                        item.getIcon_bg(), holder.iconBg, 0);
            } else {
                holder.iconBg.setVisibility(View.GONE);
            }
        }

        // This must run after the branches above because it reads the visibility they set. The
        // text container shows only when at least one of the three images is visible.
        if (holder.singleIcon.getVisibility() == View.VISIBLE || holder.iconBg.getVisibility() == View.VISIBLE || holder.icon.getVisibility() == View.VISIBLE) {
            holder.textContainer.setVisibility(View.VISIBLE);
        } else {
            holder.textContainer.setVisibility(View.GONE);
        }
        holder.contentText.setRensaVioText(item.getContent());

        ViewHelper.getInstance().applyItemStyle(holder.root);

        // Runs last so the animation target matches the images just chosen.
        updateAnimation(holder, item);
    }

    private void updateAnimation(@NonNull ViewHolder holder, @NonNull ChatInviteVideoQuickBean item) {
        // Only the exact string "1" turns animation on. Null or any other value cancels a running
        // animator and resets the angle.
        if (!"1".equals(item.getShow_anim())) {
            stopRotation(holder);
            return;
        }

        // The target follows the same priority as the images: the single icon first, then the
        // foreground icon. A row with only a background gets no animation.
        if (StringUtils2.isNotEmpty(item.getSingle_icon())) {
            startRotation(holder, holder.singleIcon);
        } else if (StringUtils2.isNotEmpty(item.getIcon())) {
            startRotation(holder, holder.icon);
        } else {
            stopRotation(holder);
        }
    }

    private void startRotation(@NonNull ViewHolder holder, @NonNull View target) {
        // Binding the same row again would otherwise restart the wobble from frame zero. A running
        // animator already on this exact view is kept as it is.
        if (holder.animator != null
                && holder.animator.isRunning()
                && holder.animator.getTarget() == target) {
            return;
        }

        // Clears any animator left on the other image, so one holder never runs two animations.
        stopRotation(holder);

        // The fractions map onto the 2000 ms cycle. The icon tilts to 10 degrees at 200 ms, swings
        // to -10 at 500 ms, and is back at 0 by 700 ms. It rests until 1000 ms, then the same
        // swing repeats at 1200, 1500 and 1700 ms and rests again until 2000.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, 10f),
                Keyframe.ofFloat(0.25f, -10f),
                Keyframe.ofFloat(0.35f, 0f),
                Keyframe.ofFloat(0.5f, 0f),
                Keyframe.ofFloat(0.6f, 10f),
                Keyframe.ofFloat(0.75f, -10f),
                Keyframe.ofFloat(0.85f, 0f),
                Keyframe.ofFloat(1f, 0f));

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, rotation);
        animator.setDuration(2000L);
        animator.setInterpolator(new LinearInterpolator());
        // Repeats without end, so only stopRotation or resetHolder ends it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        // Stored before starting so that stopRotation can always find and cancel it.
        holder.animator = animator;
        animator.start();
    }

    private void stopRotation(@NonNull ViewHolder holder) {
        if (holder.animator != null) {
            holder.animator.cancel();
            holder.animator = null;
        }
        // Cancelling leaves the view at the angle it had reached. Both images are reset because
        // either one may have been the target.
        holder.icon.setRotation(0f);
        holder.singleIcon.setRotation(0f);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The tag is set in onBindViewHolder. A holder attached before any bind has no bean here
        // and gets no animation.
        Object tag = holder.root.getTag();
        if (tag instanceof ChatInviteVideoQuickBean) {
            updateAnimation(holder, (ChatInviteVideoQuickBean) tag);
        }
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Rows scrolled off screen stop animating. When they attach again, the tag lets the
        // animation restart.
        stopRotation(holder);
    }

    @Override
    protected void onViewRecycled(@NonNull ViewHolder holder) {
        stopRotation(holder);
    }

    /**
     * Static so code outside the binder can clear a holder it only knows as a
     * RecyclerView.ViewHolder. Any other holder type is ignored. Unlike stopRotation, it also
     * detaches the animator from its view and null-checks the images.
     */
    public static void resetHolder(RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        if (holder.animator != null) {
            holder.animator.cancel();
            holder.animator.setTarget(null);
            holder.animator = null;
        }
        if (holder.icon != null) {
            holder.icon.setRotation(0f);
        }
        if (holder.singleIcon != null) {
            holder.singleIcon.setRotation(0f);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_root) {
            // The cast relies on onBindViewHolder having stored this bean type as the root's tag.
            ChatInviteVideoQuickBean tag = (ChatInviteVideoQuickBean) v.getTag();
            if (tag != null) {
                // onItemClickListener is inherited from BaseItemBinder and receives both the
                // tapped view and its bean.
                onItemClickListener.OnItemClick(v, tag);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup root;
        RensaVioEmojiTextView contentText;
        ImageView iconBg;
        ImageView icon;
        ImageView singleIcon;
        View textContainer;
        View topLine;
        /**
         * The animator currently running on this row. It is set by startRotation and null after
         * stopRotation or resetHolder.
         */
        ObjectAnimator animator;

        ViewHolder(View view) {
            super(view);
            textContainer = view.findViewById(R.id.item_text_container);
            contentText = view.findViewById(R.id.et_auto_chat_input);
            topLine = view.findViewById(R.id.top_line);
            icon = view.findViewById(R.id.function_iv);
            iconBg = view.findViewById(R.id.function_iv_bg);
            singleIcon = view.findViewById(R.id.function_single_iv);
            root = view.findViewById(R.id.item_root);
            root.setOnClickListener(ChatInviteVideoQuickBinder.this);
        }
    }
}
