/*
 * Shows a list of member requests in one of two modes and lets the user act on them. Each row
 * shows avatar, nickname and reason, then uses the member's status to show either an action button
 * (status 0) or a status label (status 1 or 2), with wording chosen by the mode. One click
 * listener serves the checkbox and action button of every row and reads the member from the
 * clicked view's tag. A checkbox click toggles selection and reports the select-all state to an
 * ApplyListActivity host. An action-button click passes the member to the result callback with
 * code 101.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.entity.FamilyMember;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter {

    private Context                      context;
    /**
     * The caller's list, held by reference; the checkbox handler writes selection flags into its
     * items.
     */
    private List<FamilyMember>           members;
    /**
     * Receives callback(101, member) when a row's action button is clicked; it may be null.
     */
    private ResultCallback               actionListener;
    private String                       filterText;
    private DisplayImageOptions          imageOptions = null;
    /**
     * Mode 1 hides checkboxes entirely and uses the first wording set. Any other value keeps a
     * checkbox slot and shows the checkbox for status-0 members.
     */
    private int mode;

    public FamilyMemberAdapter(Context context, List<FamilyMember> members, ResultCallback listener, int mode) {
        this.context = context;
        this.members = members;
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(this.context, 6.0F)))
                .showImageOnLoading(R.drawable.nim_default_user_circle_icon)
                .showImageOnFail(R.drawable.nim_default_user_circle_icon)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        this.actionListener = listener;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return members == null?0:members.size();
    }

    @Override
    public FamilyMember getItem(int position) {
        // Returns null for a null or empty list, or for a position at or past the end, instead of
        // throwing.
        if (members != null && members.size() > 0 && position < members.size())
            return members.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<FamilyMember> getMembers() {
        return members;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fund_apply, null);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.apply_avatar);
            viewHolder.reason = (TextView) convertView.findViewById(R.id.reason);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.statusLabel = (TextView) convertView.findViewById(R.id.status_label);
            viewHolder.actionButton = (TextView) convertView.findViewById(R.id.verify);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            // The shared listener is attached once, at inflation. itemClickListener is already set
            // at this point because field initializers run before the constructor body.
            viewHolder.checkBox.setOnClickListener(itemClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The checkbox is GONE in mode 1; otherwise it is INVISIBLE, keeping its space, until a
        // status-0 member below makes it visible.
        if(mode == 1){
            viewHolder.checkBox.setVisibility(View.GONE);
        }else{
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
        }

        // 通过状态判断
        viewHolder.actionButton.setVisibility(View.GONE);
        // The button and label start hidden on every bind, so a recycled row shows only what this
        // member's status turns back on.
        viewHolder.actionButton.setOnClickListener(itemClickListener);
        viewHolder.statusLabel.setVisibility(View.GONE);

        FamilyMember familyMember = members.get(position);
        if (familyMember != null) {
            // Both clickable views carry the member in their tag, and the click handler reads it
            // back from there, so it always acts on the member bound last to that row.
            viewHolder.checkBox.setTag(familyMember);
            viewHolder.actionButton.setTag(familyMember);
            // The "" prefix turns a null avatar into the text "null" rather than passing a null
            // URI.
            ImageLoader.getInstance().displayImage("" + familyMember.getAvatar(), viewHolder.avatar, imageOptions);
            viewHolder.reason.setText(StringUtil2.nullToEmpty(familyMember.getReason()));
            viewHolder.nickname.setText(StringUtil2.nullToEmpty(familyMember.getNickname()));

            // Status 0 shows the action button, plus the checkbox outside mode 1. Statuses 1 and 2
            // show a label whose text depends on the mode. Any other status leaves both views
            // hidden.
            if (familyMember.getStatus() == 0) {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                if(mode == 1){
                    viewHolder.actionButton.setText("同意");
                }else{
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.actionButton.setText("接受");
                }
            } else if(1 == familyMember.getStatus()) {
                viewHolder.statusLabel.setVisibility(View.VISIBLE);
                if(mode == 1){
                    viewHolder.statusLabel.setText("已同意");
                }else{
                    viewHolder.statusLabel.setText("已接受");
                }
            }else if(2 == familyMember.getStatus()) {
                viewHolder.statusLabel.setVisibility(View.VISIBLE);
                if(mode == 1){
                    viewHolder.statusLabel.setText("已拒绝");
                }else{
                    viewHolder.statusLabel.setText("已忽略");
                }
            }
            // The checkbox background follows the member's selected flag; it is set even while the
            // box is hidden.
            viewHolder.checkBox.setBackgroundResource(familyMember.isSelected()? com.luck.picture.lib.R.drawable.ms_dynamic_photo_choice:com.luck.picture.lib.R.drawable.ms_dynamic_photo_choice_1);
        }
        ViewHelper.getInstance().applyStyle(viewHolder.layout);
        return convertView;
    }
    /**
     * Dispatches on the clicked view's id, so it must be attached only to the checkbox and the
     * action button.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.checkbox:
                    FamilyMember fa = (FamilyMember) v.getTag();
                    // Toggles the flag in place and redraws all rows so the new checkbox
                    // background appears.
                    fa.setSelected(!fa.isSelected());
                    notifyDataSetChanged();
                    // Select-all stays true unless some status-0 member is unselected; members
                    // with other statuses are ignored. Example: statuses 0 (selected), 0 (not
                    // selected), 1 give false, and selecting the second member gives true. With no
                    // status-0 members it stays true.
                    boolean selectAll = true;
                    if(ListUtils.isNotEmpty(members)){
                        for (FamilyMember familyMember : members) {
                            if(familyMember.getStatus() == 0 && !familyMember.isSelected()){
                                selectAll = false;
                                break;
                            }
                        }
                        // The result is pushed only when the row's context is an ApplyListActivity
                        // and the list is non-empty.
                        if(v.getContext() instanceof ApplyListActivity){
                            ((ApplyListActivity)v.getContext()).setChecked(selectAll);
                        }
                    }
                    break;
                case R.id.verify:
                    FamilyMember familyMember = (FamilyMember) v.getTag();
                    // Code 101 marks an action-button click; nothing is sent when no listener was
                    // given.
                    if (familyMember != null && actionListener != null)
                        actionListener.callback(101,(FamilyMember) v.getTag());
                    break;
            }
        }
    };



    class ViewHolder {
        LinearLayout layout;
        ImageView avatar;
        private ImageView checkBox;
        TextView nickname;
        TextView reason;
        TextView actionButton;
        TextView statusLabel;
    }
}
