/*
 * A bottom-anchored dialog that shows a four-column grid of search options and reports the values
 * the user picks as a JSON array string. On creation it sets the content view, wires the views,
 * binds any cached response, then starts a network task. If the dialog is still showing when that
 * task succeeds, the result is cached and rebound. Selection state lives in each item's selected
 * flag inside dataList, which the adapter shares, and an item whose value is "0" acts as an
 * exclusive choice that is cleared whenever any other item is picked.
 */
package com.obdario.starwish.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.config.ScreenConfig;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.starwish.callback.ErrorCallback;
import com.obdario.starwish.task.StarWishSearchTask;
import com.obdario.starwish.adapter.StarWishSearchAdapter;
import com.obdario.starwish.model.StarWishSearchBean;

import java.util.ArrayList;
import java.util.List;

public class StarWishSearchDialog extends BaseDialog {

    private View                            contentView;
    private StarWishSearchAdapter           adapter;
    private ImageView                       iconView;
    private TextView                        descView;
    /**
     * The adapter is built on this same list instance, so bindData refills it in place with clear
     * and addAll; assigning a new list would leave the adapter showing stale rows.
     */
    private ArrayList<StarWishSearchBean.SearchDataBean> dataList = new ArrayList<>();
    private ErrorCallback                   listener;
    /**
     * Comma-separated values that bindData uses to override the selected flags; it only takes
     * effect if set before data is bound.
     */
    private String selectedValues;

    public StarWishSearchDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }
        // Inflated here rather than in onCreate, so the view tree exists when onCreate attaches it
        // and initViews looks up its children.
        contentView = LayoutInflater.from(context).inflate(2131493815, null);
    }

    private void loadSearchData() {
        new StarWishSearchTask(new AsyncTaskCallback<StarWishSearchBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishSearchBean object) {
                // A result that arrives after dismissal is dropped entirely, so neither the cache
                // nor the detached views are touched.
                if (!isShowing()) {
                    return;
                }
                // This cached JSON is what loadCache reads on the next open, so the grid can show
                // the last response before the network answers.
                AppCacheDao.getInstance().saveJson("KEY_STAR_SEARCH_CACHE", new GsonParser().toJsonString(object));
                bindData(object);
            }

            // On failure, whatever the cache bound stays on screen.
            @Override
            public void doAfterAscTaskError(NetResult result) {
            }
        }).executeTask(new Void[0]);
    }

    /**
     * Collects the values of items flagged "1" in list order; for example, if only the exclusive
     * item is selected the listener gets ["0"]. The dialog is dismissed even when no listener is
     * set.
     */
    private void submitSelection() {
        List<String> selectedData = new ArrayList<>();
        for(StarWishSearchBean.SearchDataBean bean : dataList) {
            if("1".equals(bean.getSelected())) {
                selectedData.add(bean.getValue());
            }
        }
        if(null != listener) {
            listener.onResult(new GsonParser().toJsonString(selectedData));
        }
        dismiss();
    }

    private void initViews() {
        iconView = contentView.findViewById(R.id.iv_icon);
        descView = contentView.findViewById(R.id.tv_desc);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_list);
        adapter = new StarWishSearchAdapter(dataList);
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(),4);
        recyclerView.setLayoutManager(manager);
        // Gap between columns: the screen width, minus 19dp of padding on each side, minus four
        // 70dp cells, split over three gaps. For example, at density 1 on a 360px screen, (360 -
        // 38 - 280) / 3 = 14px.
        int margin = (CommonUtils.getScreenWidth2() - DensityUtils.dp2px(ApplicationBase.instance,19) * 2 - DensityUtils.dp2px(ApplicationBase.instance,70) * 4) / 3;

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, margin, 0, false, false));

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            updateClick(position);
        });
        // Cancel closes the dialog without calling the listener, while the close icon and the
        // submit button both report the current selection.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> this.dismiss());
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> submitSelection());
        contentView.findViewById(R.id.tv_submit).setOnClickListener(v -> submitSelection());
        // consumes clicks so they do not reach the views below
        contentView.findViewById(R.id.icon_top).setOnClickListener(v -> {});
    }

    /**
     * A null bean or null data is ignored and the previous contents stay. With no preset values,
     * the selected flags from the response are kept. Otherwise every item is reset to "0" and
     * marked "1" only if its value equals one of the comma tokens, so "2,5" selects exactly the
     * items valued 2 and 5.
     */
    private void bindData(StarWishSearchBean bean) {
        if (bean != null && bean.getData() != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(iconView.getContext(), bean.getData().getSearch_icon(), iconView, 0);
            descView.setText(bean.getData().getSearch_desc());
            dataList.clear();
            if(null != bean.getData().getSearch_data()) {
                dataList.addAll(bean.getData().getSearch_data());
            }
            if(StringUtils2.isNotEmpty(this.selectedValues)) {
                String[] selectedValues = this.selectedValues.split(",");
                for (StarWishSearchBean.SearchDataBean item : dataList) {
                    item.setSelected("0");
                    for(String value : selectedValues) {
                        if(item.getValue().equals(value)) {
                            item.setSelected("1");
                            break;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();

        }
    }

    private void loadCache() {
        String cache = AppCacheDao.getInstance().getJsonByKey("KEY_STAR_SEARCH_CACHE");
        if(StringUtils2.isNotEmpty(cache)){
            StarWishSearchBean searchBean = new GsonParser().parse(cache, StarWishSearchBean.class);
            if (searchBean != null) {
                bindData(searchBean);
            }
        }
    }

    /**
     * Keeps the grid from having an empty selection. Tapping the "0" item selects it alone.
     * Tapping an unselected item selects it and clears "0". Tapping a selected item clears it, and
     * if it was the only one, "0" is selected in its place. For example, with A and B selected,
     * tapping B leaves only A.
     */
    private void updateClick(int position) {
        StarWishSearchBean.SearchDataBean bean = dataList.get(position);
        if(bean == null) return;
        if("0".equals(bean.getValue())) {
            for(StarWishSearchBean.SearchDataBean item : dataList) {
                if("0".equals(item.getValue())) {
                    item.setSelected("1");
                }else {
                    item.setSelected("0");
                }
            }

        }else {
            if("0".equals(bean.getSelected())) {
                bean.setSelected("1");
                for(StarWishSearchBean.SearchDataBean item : dataList) {
                    if("0".equals(item.getValue())) {
                        item.setSelected("0");
                    }
                }
            }else {
                // The count includes the tapped item itself, so count > 1 means another item will
                // still be selected after it is cleared.
                int count = 0;
                for(StarWishSearchBean.SearchDataBean item : dataList) {
                    if("1".equals(item.getSelected())) count++;
                }
                if(count > 1) {
                    bean.setSelected("0");
                }else {
                    bean.setSelected("0");
                    for(StarWishSearchBean.SearchDataBean item : dataList) {
                        if("0".equals(item.getValue())) {
                            item.setSelected("1");
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();

    }

    public void setSelectedValues(String selectedValues) {
        this.selectedValues = selectedValues;
    }

    public void setListener(ErrorCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When both screen-config flags are on, the height wraps the content; otherwise a height
        // derived from the screen height is used.
        if(ScreenConfig.getInstance().isAdaptEnabled() && ScreenConfig.getInstance().isWrapHeight()) {
            super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        }else {
            super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
        }

        // The order matters. bindData uses the views and the adapter created by initViews, and
        // binding the cache first lets the network result overwrite it later.
        initViews();
        loadCache();
        loadSearchData();
    }
}
