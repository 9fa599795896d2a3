/*
 * Shows share channels as an icon with a label, picking both from each ShareEntity's type string.
 * Views are recycled through a ShareViewHolder stored as the view tag.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.R;

import java.util.List;

/**
 * 分享渠道列表适配器
 */
public class ShareChannelAdapter extends BaseAdapter {
    private Context context;
    private List<ShareEntity> shares;

    public ShareChannelAdapter(Context context, List<ShareEntity> shareList) {
        this.context = context;
        shares = shareList;
    }

    @Override
    public ShareEntity getItem(int position) {
        // A null list gives null; otherwise an out-of-range position throws from List.get.
        return shares == null ? null : shares.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return shares == null ? 0 : shares.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder;
        if (convertView == null) {
            holder = new ShareViewHolder();
            // Inflated with a null parent, so the item's root layout parameters come from the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.household_share_item_layout, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.labelText = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }

        // Reads the list directly instead of through getItem.
        ShareEntity share = shares.get(position);
        if (share != null) {
            // A switch on a String throws NullPointerException when getType returns null. A type
            // with no matching case leaves the recycled row's icon and label unchanged.
            switch (share.getType()) {
                case "obdario_square":
                    // The icon is set as a background resource rather than as the image content.
                    holder.iconView.setBackgroundResource(R.drawable.share_logo_icquan_square);
                    holder.labelText.setText("聊天广场");
                    break;
                    
                case "obdario_friend":
                    holder.iconView.setBackgroundResource(R.drawable.share_logo_icquan_friend);
                    holder.labelText.setText("爱聊好友");
                    break;
                    
                case "weixin":
                    holder.iconView.setBackgroundResource(R.drawable.chattype_btn_wechat);
                    holder.labelText.setText("微信");
                    break;
                    
                case "weixin_moments":
                    holder.iconView.setBackgroundResource(R.drawable.chattype_btn_wechatmoments);
                    holder.labelText.setText("朋友圈");
                    break;
                    
                case "qzone":
                    holder.iconView.setBackgroundResource(R.drawable.chattype_btn_qqzone);
                    holder.labelText.setText("QQ空间");
                    break;
                    
                case "qq":
                    holder.iconView.setBackgroundResource(R.drawable.chattype_btn_qq);
                    holder.labelText.setText("QQ群");
                    break;
                    
                case "sina_weibo":
                    holder.iconView.setBackgroundResource(R.drawable.chattype_btn_weibo);
                    holder.labelText.setText("微博");
                    break;
            }
        }
        
        return convertView;
    }
    
    /**
     * ViewHolder类,用于缓存列表项View
     */
    class ShareViewHolder {
        ImageView iconView;
        TextView labelText;
    }
}
