/*
 * Lets the user pick hobby labels in up to six categories: sport, music, food, movie, book and
 * tour, numbered 1 to 6. Each category appears as a title bean followed by a HobbyLabelBean
 * holding its label items, all in one MultiTypeAdapter. The Intent supplies the category
 * configuration, the previous selections as JSON, and a type. Every item and the title of a
 * category share one list of selected strings; a click toggles a value in that list and refreshes
 * that category's title count. Every finish, back press included, serialises the title beans with
 * their lists and returns them with result code 1000.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.HobbyLabelBinder;
import com.obdario.me.model.binder.LabelTitleBinder;
import com.obdario.me.model.binder.UserExtConfBinder;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 兴趣爱好
 */
public class HobbyLabelActivity extends BaseActivity {

    private CommonTitleView  titleView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Raw list mixing title beans and label beans; updateTitleCount relies on positions in this
     * list for notifyItemChanged.
     */
    List items = new ArrayList<>();

    /**
     * Stays null when the Intent carries no selections; findLabelBean then finds nothing.
     */
    private List<BaseInfoLabelBean> selectedLabels;
    /**
     * The same title objects that sit in items; finish serialises these, so only categories that
     * had configured labels are returned.
     */
    private List<LabelTitleBinder.LabelTitleBean> labelTitleBeans = new ArrayList<>();

    private UserExtConfBean.UserExtConfData extConfData;
    /**
     * -1 when the extra is missing, which leaves the list empty.
     */
    private int labelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493032);
        readIntentExtras();
        initView();
        initData();
    }

    /**
     * Any type from 1 to 6 builds all six categories, not only the one named; extConfData must be
     * non-null for these types.
     */
    private void initData() {
        switch (labelType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                addLabelSection(1 ,extConfData.getExt_sport());
                addLabelSection(2, extConfData.getExt_music());
                addLabelSection(3, extConfData.getExt_food());
                addLabelSection(4, extConfData.getExt_movie());
                addLabelSection(5, extConfData.getExt_book());
                addLabelSection(6, extConfData.getExt_tour());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("兴趣爱好");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(2131236227);
        // Goes through the overridden finish, so the back arrow also returns the current
        // selections.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        LabelTitleBinder handleTagBinder = new LabelTitleBinder();
        adapter.register(LabelTitleBinder.LabelTitleBean.class, handleTagBinder);
        HobbyLabelBinder hobbyLabelBinder = new HobbyLabelBinder();
        // The binder reports the tapped ConfItemData (its own field is a raw listener), so the
        // listener is handed over raw.
        hobbyLabelBinder.setOnItemClickListener((BaseItemBinder.ItemClickListener) new BaseItemBinder.ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
            @Override
            public void OnItemClick(View v,final UserExtConfBean.UserExtConfData.ConfData.ConfItemData data) {
                // A null item is ignored; the view is expected to carry its holder under the tag
                // key used here.
                if(data!=null){
                    UserExtConfBinder.ViewHolder itemHolder = (UserExtConfBinder.ViewHolder) v.getTag(2131302419);
                    if(data.getIsSelected() == 0){
                        // The shared list holds the whole category's selections. Example: with a
                        // maximum of 3 and 3 already chosen, the toast is shown and nothing
                        // changes.
                        if(data.getItemDatas().size() >= data.getMax_select_count()){
                            ToastUtil.showToast("每个分类最多选择"+data.getMax_select_count()+"项");
                            return;
                        }
                        data.setIsSelected(1);
                        // The default colour and background apply to any type outside 1 to 6; each
                        // known type overrides both.
                        int colorID     = R.color.common_c_bd9335;
                        int bgColorID   = 2131236544;
                        switch (data.getType()){
                            case 1:
                                colorID     = R.color.common_c_7baa8f;
                                bgColorID   = 2131236539;
                                break;
                            case 2:
                                colorID     = R.color.common_c_80a1de;
                                bgColorID   = 2131236542;
                                break;
                            case 3:
                                colorID     = R.color.common_c_eb8e8e;
                                bgColorID   = 2131236545;
                                break;
                            case 4:
                                colorID     = R.color.common_c_9074cc;
                                bgColorID   = 2131236541;
                                break;
                            case 5:
                                colorID     = R.color.common_c_e6954f;
                                bgColorID   = 2131236546;
                                break;
                            case 6:
                                colorID     = R.color.common_c_43b0d3;
                                bgColorID   = 2131236540;
                                break;
                        }
                        itemHolder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(colorID));
                        itemHolder.tv_value.setBackgroundResource(bgColorID);
                        // Adding to the shared list is what raises the category's total and the
                        // count that later clicks check.
                        data.getItemDatas().add(data.getValue());
                    }
                    else{
                        itemHolder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_7e7d80));
                        data.setIsSelected(0);
                        itemHolder.tv_value.setBackgroundResource(2131236543);
                        // Removes the first equal string from the shared list.
                        data.getItemDatas().remove(data.getValue());
                    }
                    // Runs after both selecting and deselecting, so the title always shows the
                    // current list size.
                    updateTitleCount(data);
                }
            }
        });
        adapter.register(HobbyLabelBinder.HobbyLabelBean.class, hobbyLabelBinder);
        recyclerView.setAdapter(adapter);
    }

    private void readIntentExtras() {
        // The extra is cast to String and parsed as a JSON list of BaseInfoLabelBean.
        String strLabels = (String) getIntent().getSerializableExtra("KEY_SELECTEDLABELS");
        if (!StringUtil2.isEmpty(strLabels)) {
            selectedLabels = (List) new GsonParser().parseType(strLabels, new TypeToken<List<BaseInfoLabelBean>>() {
            }.getType());
        }
        extConfData = (UserExtConfBean.UserExtConfData) getIntent().getSerializableExtra("label");
        labelType = getIntent().getIntExtra("type", -1);
    }

    /**
     * Returns the first saved selection whose type matches, or null when there is none.
     */
    private BaseInfoLabelBean findLabelBean(int labelType) {
        if (selectedLabels == null) {
            return null;
        }
        for (int i = 0; i < selectedLabels.size(); i++) {
            BaseInfoLabelBean labelBean = selectedLabels.get(i);
            if (labelType == labelBean.getType()) {
                return labelBean;
            }
        }
        return null;
    }

    /**
     * The shared list is created first, but a category with no configured labels adds nothing, and
     * any earlier selections for it are dropped.
     */
    private void addLabelSection(int type ,UserExtConfBean.UserExtConfData.ConfData confData) {
        List<String> selectLabelList = new ArrayList<>();
        if (confData == null || confData.getList() == null || confData.getList().size() <= 0) {
            return;
        }
        BaseInfoLabelBean selectedLabel = findLabelBean(type);
        // Every section gets a title. Its initial size is the number of labels the caller passed
        // for this type, or 0 when there was no earlier selection.
        int selectedSize = (selectedLabel != null && selectedLabel.getLabels() != null) ? selectedLabel.getLabels().size() : 0;
        LabelTitleBinder.LabelTitleBean allLabels = new LabelTitleBinder.LabelTitleBean(type, selectedSize, confData.getMax_select_count());
        // The title holds the same list as every item below it, which is how finish returns the
        // current selections.
        allLabels.setItemDatas(selectLabelList);
        items.add(allLabels);
        labelTitleBeans.add(allLabels);

        HobbyLabelBinder.HobbyLabelBean selectLabels    = new HobbyLabelBinder.HobbyLabelBean(new ArrayList<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>());
        // Earlier selections come first and are pre-marked and pre-added to the shared list,
        // including values no longer in the configuration. Example: saved ["run","swim"] with
        // config ["run","ball","swim"] gives run and swim selected, then ball unselected.
        if (selectedLabel != null && selectedLabel.getLabels() != null && selectedLabel.getLabels().size() > 0 ) {
            for (int i = 0; i < selectedLabel.getLabels().size(); i++) {
                String selectLabel  = (String) selectedLabel.getLabels().get(i);
                UserExtConfBean.UserExtConfData.ConfData.ConfItemData labelBean = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                labelBean.setType(type);
                labelBean.setItemDatas(selectLabelList);
                labelBean.setMax_select_count(confData.getMax_select_count());
                labelBean.setValue(selectLabel);
                labelBean.setIsSelected(1);

                selectLabelList.add(selectLabel);
                selectLabels.getDatas().add(labelBean);
            }
        }
        for (int i = 0; i < confData.getList().size(); i++) {
            String label = confData.getList().get(i);
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData labelBean = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
            labelBean.setType(type);
            labelBean.setItemDatas(selectLabelList);
            labelBean.setMax_select_count(confData.getMax_select_count());
            labelBean.setValue(label);

            // Configured labels that match a saved selection are skipped, since they were already
            // added above; this keeps each value to a single item.
            if (selectedLabel != null && selectedLabel.getLabels() != null && selectedLabel.getLabels().size() > 0 ) {
                boolean isSelected = false;
                for (int j = 0; j < selectedLabel.getLabels().size(); j++) {
                    isSelected = label.equals(selectedLabel.getLabels().get(j));
                    if (isSelected) {
                        break;
                    }
                }
                if (isSelected) {
                    continue;
                }
            }
            selectLabels.getDatas().add(labelBean);
        }
        items.add(selectLabels);
    }

    /**
     * Finds the first title of the same type by scanning items, copies the maximum and the shared
     * list's size into it, and redraws only that row with a payload.
     */
    private void updateTitleCount(UserExtConfBean.UserExtConfData.ConfData.ConfItemData labelBean) {
        if (labelBean.getItemDatas() != null) {
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof LabelTitleBinder.LabelTitleBean) {
                    LabelTitleBinder.LabelTitleBean labelTitleBean = (LabelTitleBinder.LabelTitleBean) obj;
                    if (labelBean.getType() == labelTitleBean.getType()) {
                        labelTitleBean.setCount(labelBean.getMax_select_count());
                        labelTitleBean.setSize(labelBean.getItemDatas().size());
                        adapter.notifyItemChanged(i,true);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Always sets result 1000 with the JSON of every title bean, whatever way the screen is
     * closed.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("KEY_SELECTEDLABELS", new GsonParser().toJsonString(labelTitleBeans));
        setResult(1000, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Calls finish instead of super.onBackPressed, so a back press also sets the result.
        finish();
    }
}
