/*
 * Renders a single-choice list of options for limiting who can apply to a family, in a multitype
 * RecyclerView, and reports the chosen option. A tap on a row reads that row's bean from the view
 * tag, clears the previously selected bean, selects the tapped one and refreshes the whole
 * adapter. The rebind of the newly selected row then records it as selectedBean and notifies the
 * registered listener. Selection state lives in the beans themselves, so selectedBean is only as
 * current as the last bind of a selected row.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.util.StringUtil2;

import me.drakeet.multitype.ItemViewBinder;

import tech.sud.gip.SudGIPWrapper.R;

public class ApplyLimit4FamilyBinder extends ItemViewBinder<ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean, ApplyLimit4FamilyBinder.ViewHolder>  implements View.OnClickListener{

    /**
     * Optional callback. When it is null, taps still change the beans' selection, but nobody is
     * told.
     */
    private ApplyLimit4FamilyClickListener listener;
    /**
     * The last selected bean seen during binding. onClick compares taps against it by identity so
     * that repeat taps on the current choice are ignored.
     */
    private ApplyLimit4FamilyBean selectedBean;

    @Override
    protected void onBindViewHolder(ViewHolder holder, ApplyLimit4FamilyBean item) {
        // Hidden rows keep their holder but collapse with GONE, so filtering needs only showItem
        // plus a refresh, not a change to the list.
        if(item.isShowItem()){
            holder.rootLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rootLayout.setVisibility(View.GONE);
        }
        // The listener fires on every bind of a selected row, not only on taps. It can run several
        // times for one choice, for example once per notifyDataSetChanged or when the row scrolls
        // back into view.
        if(item.isSelected()){
            selectedBean = item;
            if(listener != null){
                listener.onApplyLimit4FamilyClick(item);
            }
        }
        // The tag is how onClick finds the bean, because the shared click handler receives only
        // the view.
        holder.rootLayout.setTag(item);
        holder.checkIcon.setImageResource(item.isSelected() ? R.drawable.common_vector_checkbox_on : R.drawable.common_vector_checkbox_off);
        holder.titleView.setText(StringUtil2.nullToEmpty(item.getTitle()));
        holder.moreIcon.setVisibility(item.isMore() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_apply_limit_for_family_layout, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(ApplyLimit4FamilyClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cl_root) {
            ApplyLimit4FamilyBean model = (ApplyLimit4FamilyBean) view.getTag();
            // Identity check: tapping the row held in selectedBean changes nothing. Otherwise the
            // old choice is cleared first, so at most one bean stays selected, and the toggle sets
            // an unselected tapped bean to true. Example: with A selected, a tap on B sets A false
            // and B true, then refreshes; binding B sets selectedBean to B and calls the listener.
            if(model != selectedBean){
                if(selectedBean != null){
                    selectedBean.setSelected(false);
                }
                model.setSelected(!model.isSelected());
                // A full refresh is used because both the old row and the new row change their
                // check icon, and only the rebind updates selectedBean and fires the listener.
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView checkIcon, moreIcon;
        private ConstraintLayout rootLayout;
        private TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            // One binder instance handles clicks for every holder. It is attached once per
            // inflated row rather than on each bind.
            rootLayout.setOnClickListener(ApplyLimit4FamilyBinder.this);
            titleView = itemView.findViewById(R.id.tv_title);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check_icon);
            moreIcon = itemView.findViewById(R.id.iv_more);
        }
    }

    public interface ApplyLimit4FamilyClickListener{
        void onApplyLimit4FamilyClick(ApplyLimit4FamilyBean model);
    }

    /**
     * Option model for this binder. Only selected, more, title and showItem affect how the row is
     * drawn; the binder never reads status, no_check, wealthValue or charmValue.
     */
    public static class ApplyLimit4FamilyBean extends BaseBean{

        public static final String FORBIDDEN_NONE = "禁止全部游客发言";
        public static final String FORBIDDEN_ALL = "允许全部游客发言";
        public static final String ALLOW_JOIN = "允许任何人申请加入";
        public static final String CUSTOM = "自定义";
        public static final int UNSET = -1;

        private boolean selected;
        private boolean more;
        private String title, status = "0", no_check = "";
        /**
         * The starting value -1 equals UNSET for both thresholds.
         */
        private int wealthValue = -1;
        private int charmValue = -1;
        private boolean showItem = true;

        public ApplyLimit4FamilyBean(){}

        public ApplyLimit4FamilyBean(boolean selected, boolean more, String title, String status) {
            this.selected = selected;
            this.more = more;
            this.title = title;
            this.status = status;
        }

        public int getCharmValue() {
            return charmValue;
        }

        public String getNo_check() {
            return no_check;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getWealthValue() {
            return wealthValue;
        }

        public boolean isMore() {
            return more;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isShowItem() {
            return showItem;
        }

        public void setCharmValue(int charmValue) {
            this.charmValue = charmValue;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public void setNo_check(String no_check) {
            this.no_check = no_check;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setShowItem(boolean showItem) {
            this.showItem = showItem;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWealthValue(int wealthValue) {
            this.wealthValue = wealthValue;
        }


    }


}
