/*
 * Reorders the share buttons inside a container to follow the order of a share list. Each entry's
 * type selects one known child view by id. Only when every entry finds its view are all children
 * removed and the found views added back in list order.
 */
package com.obdario.common.util;

import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

public class ShareLayoutHelper {

    /**
     * 根据接口返回顺序调整分享item位置
     *
     * @param container
     * @param shareList
     */
    public static void reorderShareItems(ViewGroup container, List<ShareEntity> shareList) {
        // A null container or list, an empty container or an empty list leaves the layout
        // untouched.
        if (container == null || shareList == null) {
            return;
        }
        if (container.getChildCount() == 0) {
            return;
        }
        if (shareList.size() == 0) {
            return;
        }
        List<View> viewList = new ArrayList<>();
        boolean error = false;
        for (int i = 0; i < shareList.size(); i++) {
            ShareEntity shareEntity = shareList.get(i);
            View view = null;
            switch (shareEntity.getType()) {
                case "weixin_moments":
                    view = container.findViewById(R.id.ll_weixin_friend);
                    break;
                case "weixin":
                    view = container.findViewById(R.id.ll_weixin);
                    break;
                case "sina_weibo":
                    view = container.findViewById(R.id.ll_weibo);
                    break;
                case "qq":
                    view = container.findViewById(R.id.ll_qq);
                    break;
                case "qzone":
                    view = container.findViewById(R.id.ll_qzone);
                    break;
            }
            if (view != null) {
                viewList.add(view);
            } else {
                // An unknown type, or a view not found in the container, stops the loop, and the
                // whole reorder is skipped with only a log line.
                error = true;
                break;
            }
        }
        if (error) {
            Logger.i("ShareLayoutHelper", "调整分享Item位置出错");
            return;
        }
        // Children not named in the list are removed for good. For example, the list [qq, weixin]
        // leaves exactly ll_qq and then ll_weixin in the container.
        container.removeAllViews();
        for (View view : viewList) {
            container.addView(view);
        }
    }
}
