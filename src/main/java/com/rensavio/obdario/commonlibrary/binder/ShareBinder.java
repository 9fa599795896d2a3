/*
 * Binds share-option rows in a multitype RecyclerView list. onCreateViewHolder inflates item_share
 * for each row, and ViewHolder looks up the row's layout, icon, name and count views once so later
 * binding needs no further searches. ShareItem is the data object for a row: an int type, a title,
 * a url and a ShareEntity, plus five fixed channel label strings shared by all items.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import me.drakeet.multitype.ItemViewBinder;

@Deprecated
public class ShareBinder extends ItemViewBinder<ShareBinder.ShareItem, ShareBinder.ViewHolder> implements View.OnClickListener {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShareItem item) {

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row to the list itself; passing
        // viewGroup still lets the row's layout params be read for that parent.
        View view = layoutInflater.inflate(R.layout.item_share, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * As a non-static inner class, each holder keeps a reference to the binder that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout shareLayout;
        public ImageView shareIcon;
        public TextView shareName;
        public TextView shareNum;

        public ViewHolder(View view) {
            super(view);
            // Each field is null if item_share has no view with that id.
            shareLayout = view.findViewById(R.id.ll_share);
            shareIcon = view.findViewById(R.id.iv_share);
            shareName = view.findViewById(R.id.tv_share_name);
            shareNum = view.findViewById(R.id.tv_share_num);
        }
    }

    public static class ShareItem {
        /**
         * Constant labels for five share channels, held on the class rather than on each item.
         */
        public static final String shareChannelOne = "微信好友";
        public static final String shareChannelTwo = "微信朋友圈";
        public static final String shareChannelThree = "QQ好友";
        public static final String shareChannelFour = "QQ空间";
        public static final String shareChannelFive = "新浪微博";
        public String url;
        public String title;
        public int type;
        public ShareEntity entity;

        /**
         * Arguments come in the order type, title, url, entity, which differs from the order the
         * fields are declared in.
         */
        public ShareItem(int type, String title, String url, ShareEntity entity) {
            this.type = type;
            this.title = title;
            this.url = url;
            this.entity = entity;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public ShareEntity getEntity() {
            return entity;
        }

        public String getTitle() {
            return title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setEntity(ShareEntity entity) {
            this.entity = entity;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
