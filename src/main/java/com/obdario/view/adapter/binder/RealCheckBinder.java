/*
 * Binds popup entries, each a text plus an icon, into list rows. Each icon key is first resolved
 * as a drawable resource name in the app package and is otherwise treated as an image URL, using
 * the context given to the constructor.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.kwad.sdk.R;
import com.obdario.chat.entity.DialogNewTipsBean;

import me.drakeet.multitype.ItemViewBinder;

public class RealCheckBinder
        extends ItemViewBinder<DialogNewTipsBean.PopupBean, RealCheckBinder.ViewHolder> {
    /**
     * Used for resource lookup and image loading; when it is null, loadIcon leaves the icon
     * untouched.
     */
    private Context context;

    public RealCheckBinder(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(
            @NonNull ViewHolder holder, @NonNull
            DialogNewTipsBean.PopupBean popupBean) {
        holder.textView.setText(popupBean.getText());
        loadIcon(popupBean.getIcon(), holder.iconView);
        // The style is applied after the text is set on every bind, so recycled rows get it too.
        ViewHelper.getInstance().applyTextStyle(holder.textView);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(2131493721, viewGroup, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView iconView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.description_text);
            iconView = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    // 根据传入的键值加载图标，复用系统资源名查找逻辑，也兼容网络URL
    private void loadIcon(String key, ImageView iconView) {
        try {
            // Returns without touching the icon when the context or view is missing. An empty key
            // clears the icon, so a reused row does not keep its previous icon.
            if (context == null) {
                return;
            }
            if (iconView == null) {
                return;
            }
            if (StringUtils2.isEmpty(key)) {
                iconView.setImageDrawable(null);
                return;
            }
            // getIdentifier returns 0 when no drawable has this name. For example, a key naming a
            // bundled drawable yields a non-zero id and loads that resource, while a URL key
            // yields 0 and is loaded as a URL.
            int resId = context.getResources().getIdentifier(key, "drawable", context.getPackageName());

            if (resId != 0) {
                RensaVioImageLoader.getInstance().displayResourceWithPlaceholder(context, resId, iconView, -1);
            } else {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, key, iconView, -1);
            }
        } catch (Exception e) {
            // If the lookup or a load throws, only a key starting with "http" is tried again as a
            // URL; any other key leaves the icon as it was.
            if (!StringUtils2.isEmpty(key) && key.startsWith("http")) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, key, iconView, -1);
            }
            e.printStackTrace();
        }
    }
}
