/*
 * Binds a FamilyInfo to a family row showing the name, introduction, prestige, the patriarch
 * nickname as underlined blue text, and logo and level icons loaded through ImageLoader. Each row
 * keeps its FamilyInfo as the tag of its layout. A single shared click listener reads that tag to
 * open FamilyInfoDetailActivity, using the context taken from the most recently created
 * ViewHolder.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.entity.FamilyInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 族列表
 */
public class FamilyListBinder extends ItemViewBinder<FamilyInfo, FamilyListBinder.ViewHolder> {
    private String dateType = "day";
    /**
     * Shared by all rows; each ViewHolder constructor overwrites it with its own item view's
     * context.
     */
    private Context context;

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.list_item_popo_rank, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FamilyInfo familyInfo) {
        // The click listener reads this tag, so it must be reset on every bind, because a recycled
        // row still carries the previous family.
        holder.itemLayout.setTag(familyInfo);

        // Concatenating with "" passes setText a String, whatever type the getter returns.
        holder.prestigeView.setText(familyInfo.getPrestige() + "");
        if (StringUtil2.isNotEmpty(familyInfo.getName())) {
            try {
                // Newlines are removed from the displayed name; if that fails, the catch falls
                // back to the raw name.
                holder.nameView.setText(familyInfo.getName().replace("\n","") + "");
            } catch (Exception e) {
                holder.nameView.setText(familyInfo.getName() + "");
            }
        } else {
            holder.nameView.setText("");
        }
        holder.introView.setText(familyInfo.getIntroduce() + "");

        // The underline flag is added to the paint's existing flags, and this runs on
        // every bind.
        holder.nicknameView.setPaintFlags(holder.nicknameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        if (StringUtil2.isNotEmpty(familyInfo.getPatriarch_nickname())) {
            try {
                holder.nicknameView.setText(familyInfo.getPatriarch_nickname().replace("\n","") + "");
            } catch (Exception e) {
                holder.nicknameView.setText(familyInfo.getPatriarch_nickname() + "");
            }
        } else {
            holder.nicknameView.setText("");
        }
        holder.nicknameView.setTextColor(ResourceUtil.getColor(R.color.text_blue));

        // With no icon URL, the pending load is cancelled and the image cleared, so a recycled row
        // neither keeps the old icon nor receives it late.
        if (!StringUtil2.isEmpty(familyInfo.getLevel_icon())) {
            ImageLoader.getInstance().displayImage(familyInfo.getLevel_icon(),
                    holder.levelIconView,
                    ImageOptions2.levelIconOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.levelIconView);
            holder.levelIconView.setImageDrawable(null);
        }

        if (!StringUtil2.isEmpty(familyInfo.getLogo())) {
            ImageLoader.getInstance().displayImage(familyInfo.getLogo(),
                    holder.logoView,
                    ImageOptions2.logoOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.logoView);
            holder.logoView.setImageDrawable(null);
        }
        holder.prestigeLabel.setText("威望值：");
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        View divider;
        ImageView logoView;
        TextView prestigeView;
        TextView prestigeLabel;
        TextView introView;
        TextView nameView;
        TextView nicknameView;
        ImageView levelIconView;

        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            itemLayout = itemView.findViewById(R.id.layout);
            // Every row uses the same listener, whose switch matches R.id.layout, the same id this
            // field is looked up by.
            itemLayout.setOnClickListener(itemClickListener);
            logoView = itemView.findViewById(R.id.logoView);
            prestigeView = itemView.findViewById(R.id.prestigeView);
            prestigeLabel = itemView.findViewById(R.id.prestigeLabel);
            introView = itemView.findViewById(R.id.introView);
            nameView = itemView.findViewById(R.id.nameView);
            nicknameView = itemView.findViewById(R.id.nicknameView);
            levelIconView = itemView.findViewById(R.id.levelIconView);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.layout:
                    // The tag is set in onBindViewHolder; a row that has no tag does nothing when
                    // clicked.
                    FamilyInfo familyInfo = (FamilyInfo) view.getTag();
                    if (familyInfo != null) {
                        Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
                        intent.putExtra("familyId", familyInfo.getId());
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    };

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }
}
