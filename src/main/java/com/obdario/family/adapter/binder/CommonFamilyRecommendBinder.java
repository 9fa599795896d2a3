/*
 * Binds recommended-family entries to rows showing a logo and a name, and turns a tap on a row
 * into a page navigation through the app's module service. The service is looked up once per
 * binder through ARouter at construction. Each bound row stores its data bean as the view tag, and
 * the shared click handler reads that tag back to decide which page to open.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;

public class CommonFamilyRecommendBinder extends BaseItemBinder<CommonFamilyRecommendBean.CommonFamilyRecommendDataBean, CommonFamilyRecommendBinder.ViewHolder>
        implements View.OnClickListener {

    private IObdarioModuleSeivice moduleService;

    public CommonFamilyRecommendBinder() {
        // The lookup can yield null if nothing is registered under this path; onClick checks for
        // that before use.
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple")
                .navigation();
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,
                                    @NonNull CommonFamilyRecommendBean.CommonFamilyRecommendDataBean item) {
        holder.rootLayout.setTag(item);
        holder.nameView.setText(StringUtils2.nullToEmpty(item.getName()));
        // A null logo becomes an empty string, so the image loader is never handed null.
        ImageLoaderManager.getInstance().displayUrlSimple(holder.iconView.getContext(), StringUtils2.nullToEmpty(item.getLogo()), holder.iconView);
        ViewHelper.getInstance().applyRipple(holder.rootLayout);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_common_family_recommend_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rel_root) {
            CommonFamilyRecommendBean.CommonFamilyRecommendDataBean model = (CommonFamilyRecommendBean.CommonFamilyRecommendDataBean) view.getTag();
            // A tap does nothing unless the bean, its own tag string and the service are all
            // present. The bean's getTag value, not the view tag, names the page to open.
            if (model != null && !StringUtils2.isEmpty(model.getTag()) && moduleService != null) {
                moduleService.openPage(model.getTag(), view.getContext());
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        RelativeLayout rootLayout;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            // The binder itself receives every row's clicks, which is why the holder is an inner
            // class bound to the binder instance.
            rootLayout.setOnClickListener(CommonFamilyRecommendBinder.this);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
