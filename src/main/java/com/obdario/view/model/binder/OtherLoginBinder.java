/*
 * Lays out third-party and phone login icons as list items, using one of two layouts picked by the
 * compact flag. Each bind tags the icon with its bean and hands the icon view to the shared
 * OtherLoginView by type, so the click callback can tell from the view which option was tapped. In
 * compact mode it also marks the stored last login type and sizes spacer views from the item count
 * and row position. setCompact and setLoginView must be called before the adapter creates and
 * binds rows.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.view.custom.OtherLoginView;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class OtherLoginBinder extends ItemViewBinder<OtherLoginBinder.OtherLoginBean, OtherLoginBinder.ViewHolder> implements View.OnClickListener {
    private boolean compact;
    /**
     * Read once, when the binder is built, with 0 as the fallback. Since 0 matches none of the
     * TYPE_ constants, no row is marked in that case.
     */
    private int lastLoginType = PreferenceManager2.getInstance().getInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 0);
    private OtherLoginListener listener;
    private OtherLoginView loginView;

    public interface OtherLoginListener {
        void OnOtherClick(View view);
    }

    public static class OtherLoginBean implements Serializable {
        /**
         * Types 1 to 4 are the values the bind switch hands to OtherLoginView; a bean with any
         * other type keeps its icon hidden.
         */
        public static final int TYPE_PHONE = 4;
        public static final int TYPE_QQ = 1;
        public static final int TYPE_WECHAT = 2;
        public static final int TYPE_WEIBO = 3;
        private int resId;
        private String title;
        private int type;

        public OtherLoginBean(int type, int resId, String title) {
            this.type = type;
            this.resId = resId;
            this.title = title;
        }

        public int getResId() {
            return this.resId;
        }

        public String getTitle() {
            return this.title;
        }

        public int getType() {
            return this.type;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Leaves type and resId at 0 and title null.
         */
        public OtherLoginBean() {
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView iconView;
        View leftSpacer;
        View rightSpacer;
        TextView selectedMark;
        TextView titleView;

        ViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(2131301129);
            this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            // Only the icon is clickable. The listener receives the icon view, whose tag is the
            // bound bean.
            this.iconView.setOnClickListener(OtherLoginBinder.this);
            this.titleView = (TextView) view.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
            this.selectedMark = (TextView) view.findViewById(2131300237);
            this.leftSpacer = view.findViewById(2131300501);
            this.rightSpacer = view.findViewById(2131302569);
        }
    }

    public void setListener(OtherLoginListener otherLoginListener) {
        this.listener = otherLoginListener;
    }

    public void setLoginView(OtherLoginView otherLoginView) {
        this.loginView = otherLoginView;
    }

    public void setCompact(Boolean bool) {
        this.compact = bool.booleanValue();
    }

    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.OnOtherClick(view);
        }
    }

    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // compact is read when each holder is created, so changing it later affects only rows
        // inflated afterwards.
        return new ViewHolder(this.compact ? layoutInflater.inflate(2131494334, viewGroup, false) : layoutInflater.inflate(2131494319, viewGroup, false));
    }

    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull OtherLoginBean otherLoginBean) {
        viewHolder.iconView.setImageResource(otherLoginBean.getResId());
        // The icon is hidden first and shown again only for a known type, so unknown types stay
        // GONE. loginView must be non-null here for types 1 to 4.
        viewHolder.iconView.setVisibility(8);
        viewHolder.iconView.setTag(otherLoginBean);
        switch (otherLoginBean.getType()) {
            case 1:
                viewHolder.iconView.setVisibility(0);
                this.loginView.setIvQQ(viewHolder.iconView);
                break;
            case 2:
                viewHolder.iconView.setVisibility(0);
                this.loginView.setIvWeChat(viewHolder.iconView);
                break;
            case 3:
                viewHolder.iconView.setVisibility(0);
                this.loginView.setLoginbutton_weibo(viewHolder.iconView);
                break;
            case 4:
                viewHolder.iconView.setVisibility(0);
                this.loginView.setIvPhone(viewHolder.iconView);
                break;
        }
        // The null check allows a layout without a title view.
        if (viewHolder.titleView != null) {
            viewHolder.titleView.setText(StringUtil2.nullToEmpty(otherLoginBean.getTitle()));
        }
        if (this.compact) {
            // Mark the login type used last time
            if (viewHolder.selectedMark != null) {
                if (otherLoginBean.getType() == this.lastLoginType) {
                    viewHolder.selectedMark.setVisibility(0);
                } else {
                    // INVISIBLE keeps the mark's space, so rows line up whether they are marked or
                    // not.
                    viewHolder.selectedMark.setVisibility(4);
                }
            }
            // The first row keeps an invisible left spacer to take up room, and later rows drop
            // it. The count cases below can resize it or bring it back as invisible.
            if (viewHolder.getLayoutPosition() == 0) {
                viewHolder.leftSpacer.setVisibility(4);
            } else {
                viewHolder.leftSpacer.setVisibility(8);
            }
            // Spacer widths depend on how many login options are shown
            switch (getAdapter().getItemCount()) {
                // With one item, both spacers take the width of the first dimension. Counts above
                // 3 fall through to default and keep their inflated widths.
                case 1:
                    viewHolder.leftSpacer.getLayoutParams().width = (int) viewHolder.leftSpacer.getContext().getResources().getDimension(2131165928);
                    viewHolder.rightSpacer.getLayoutParams().width = (int) viewHolder.leftSpacer.getContext().getResources().getDimension(2131165928);
                    return;
                // With two items, row 0 gets its left width from the first dimension and its right
                // width from a fourth, and both spacers are invisible. Row 1 gets both widths from
                // the first dimension, with its left spacer invisible and its right spacer
                // visible.
                case 2:
                    viewHolder.leftSpacer.getLayoutParams().width = (int) viewHolder.leftSpacer.getContext().getResources().getDimension(2131165930);
                    viewHolder.rightSpacer.getLayoutParams().width = (int) viewHolder.leftSpacer.getContext().getResources().getDimension(2131165930);
                    if (viewHolder.getLayoutPosition() == 0) {
                        viewHolder.rightSpacer.setVisibility(4);
                        viewHolder.leftSpacer.getLayoutParams().width = (int) viewHolder.leftSpacer.getContext().getResources().getDimension(2131165928);
                        viewHolder.leftSpacer.setVisibility(4);
                        viewHolder.rightSpacer.getLayoutParams().width = (int) viewHolder.leftSpacer.getContext().getResources().getDimension(2131165931);
                        return;
                    } else if (viewHolder.getLayoutPosition() == 1) {
                        viewHolder.rightSpacer.setVisibility(0);
                        viewHolder.leftSpacer.setVisibility(4);
                        viewHolder.leftSpacer.getLayoutParams().width = (int) viewHolder.leftSpacer.getContext().getResources().getDimension(2131165928);
                        viewHolder.rightSpacer.getLayoutParams().width = (int) viewHolder.leftSpacer.getContext().getResources().getDimension(2131165928);
                        return;
                    } else {
                        return;
                    }
                // With three items only the left spacer width changes. Only row 0 keeps that
                // spacer in the layout, since the other rows set it GONE above.
                case 3:
                    viewHolder.leftSpacer.getLayoutParams().width = (int) viewHolder.leftSpacer.getContext().getResources().getDimension(2131165929);
                    return;
                default:
                    return;
            }
        }
    }
}
