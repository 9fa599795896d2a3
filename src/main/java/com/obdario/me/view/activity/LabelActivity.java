/*
 * Shows a flow-laid list of tags for one label type. The user can toggle preset tags and add
 * custom ones that come back from another screen, then either submits the selection or hands it
 * back to the caller. onCreate reads the intent, builds the title and adapter, then fills the
 * list, and only type 0 fills it from extConfig's ext_tags. Every tag item holds the single
 * selectedTags list as its itemDatas, so the click handler, custom-label handling, the title
 * counter and the result all share that one list.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.view.view.FlowLayoutManager;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.CustomLabel;
import com.obdario.me.model.bean.CustomUserExtConf;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.bean.UserExtConfBean.UserExtConfData;
import com.obdario.me.model.binder.CustomUserExtConfBinder;
import com.obdario.me.model.binder.UserExtConfBinder;
import com.obdario.me.view.view.RewardInfoTextViewEmoji;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoTagsTask;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Description: 资料标签页
 * <p>
 */
public class LabelActivity extends BaseActivity {

    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    /**
     * 标签类型
     * <p>
     * 0.交友标签
     * 1.运动
     * 2.音乐
     * 3.美食
     * 4.电影
     * 5.书籍
     * 6.旅行足迹
     */
    private int labelType;
    private RewardInfoTextViewEmoji rewardInfoView;
    private UserExtConfBean.UserExtConfData extConfig;
    private BaseInfoLabelBean selectedLabelBean;
    private MultiTypeAdapter adapter;
    /**
     * items is what the adapter renders, while displayItems is the working list. Each change is
     * built in displayItems, passed with items to DiffCallback.applyDiff, and then copied into
     * items so the next diff starts from what is shown.
     */
    Items items = new Items();
    Items displayItems = new Items();
    // 选中的标签item
    ArrayList<String> selectedTags = new ArrayList<>();
    /**
     * Stored by populateItems so that handleCustomLabel can copy its max select count onto newly
     * created custom items.
     */
    UserExtConfBean.UserExtConfData.ConfData confData;
    private FaceGifHelper faceGifHelper;
    /**
     * Read from the "KEY_FROM" extra with default 0. A value of 1 makes close and back submit the
     * tags through SetUserInfoTagsTask; any other value returns them through setResult.
     */
    private int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_label_activity);
        // The order matters: initData reads labelType and extConfig set here, and it needs the
        // adapter and titleView that initView creates.
        parseIntent();
        initView();
        initData();
    }

    private void initData() {
        if (labelType == 0) {// 交友标签
            populateItems(extConfig.getExt_tags());
            updateTitleCount();
        }
        // Reward text is a JSON string array cached per user id. If the stored string is empty,
        // the view keeps its layout visibility; if it parses to an empty list, the view is hidden.
        String rewardInfo = PreferenceManager2.getInstance().getString("me_LABEL_REWARD_INFO_" + AppSession.getInstance().getUserId());
        if(StringUtils2.isNotEmpty(rewardInfo)){
            List<String> rewardList = new GsonParser().parseType(rewardInfo, new TypeToken<ArrayList<String>>() {
            }.getType());
            if(ListUtils.isNotEmpty(rewardList)){
                rewardInfoView.setVisibility(View.VISIBLE);
                rewardInfoView.setFaceGifHelper(getFaceGifHelper());
                rewardInfoView.setValue(rewardList);
            }else{
                rewardInfoView.setVisibility(View.GONE);
            }
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.common_title_view);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.close_black);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as onBackPressed, so closing with the icon and pressing back give
                // the caller the same outcome.
                if (fromSource == 1) {
                    submitSelectedLabels();
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("selectItems", selectedTags);
                    LabelActivity.this.setResult(1000, intent);
                }
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        recyclerView = findViewById(R.id.recyclerView);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        adapter.register(CustomUserExtConf.class, new CustomUserExtConfBinder());
        BaseItemBinder userExtConfBinder = new UserExtConfBinder();
        userExtConfBinder.setOnItemClickListener(new BaseItemBinder.ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
            @Override
            public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData itemData) {
                // The binder keeps its ViewHolder as a view tag under R.id.item_binder, so the
                // tapped row is restyled in place without rebinding the adapter.
                UserExtConfBinder.ViewHolder viewHolder = (UserExtConfBinder.ViewHolder) view.getTag(R.id.item_binder);
                if (itemData.getIsSelected() == 0) {// 未被选中的标签，点击后变为选中状态
                    // getItemDatas() is the shared selectedTags list, so the limit counts
                    // selections across all items. For example, with max 5 and 5 tags already
                    // chosen, a sixth tap only shows the toast.
                    if (itemData.getItemDatas().size() >= itemData.getMax_select_count()) {
                        ToastUtils.show("标签最多选择" + itemData.getMax_select_count() + "项");
                        return;
                    }
                    itemData.setIsSelected(1);
                    viewHolder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_bd9335));
                    viewHolder.tv_value.setBackgroundResource(R.drawable.sp_black_ffcd23_r20_bg_shape);
                    // Adding the value to the shared list is what the title count and the returned
                    // "selectItems" list reflect.
                    itemData.getItemDatas().add(itemData.getValue());
                } else {// 已被选中的标签，点击后变为未选中状态
                    viewHolder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_7e7d80));
                    itemData.setIsSelected(0);
                    viewHolder.tv_value.setBackgroundResource(R.drawable.sp_black_2b2b2b_r20_bg_sharp);
                    // remove(Object) drops only the first equal string from the shared list.
                    itemData.getItemDatas().remove(itemData.getValue());
                }
                updateTitleCount();

            }
        });
        adapter.register(UserExtConfData.ConfData.ConfItemData.class, userExtConfBinder);
        recyclerView.setAdapter(adapter);
        rewardInfoView = findViewById(R.id.right_tv_value);
    }

    private void parseIntent() {
        // Extras are "selectedLabel" (labels chosen earlier), "label" (the tag config), "type"
        // (default -1, which fills no list) and "KEY_FROM" (default 0).
        selectedLabelBean = (BaseInfoLabelBean) getIntent().getSerializableExtra("selectedLabel");
        extConfig = (UserExtConfBean.UserExtConfData) getIntent().getSerializableExtra("label");
        labelType = getIntent().getIntExtra("type", -1);
        fromSource = getIntent().getIntExtra("KEY_FROM", 0);
    }


    /**
     * Builds the helper once and starts its thread on first use. onDestroy clears and stops it
     * only if this method has built it.
     */
    private FaceGifHelper getFaceGifHelper() {
        if (faceGifHelper == null) {
            faceGifHelper = new FaceGifHelper(this);
            faceGifHelper.setAnimated(true);
            faceGifHelper.setEnabled(true);
            faceGifHelper.setBold(true);
            faceGifHelper.startThread();
        }
        return faceGifHelper;
    }

    /**
     * An empty or missing "customLabel" changes nothing. If a shown item already has that value,
     * selectExistingLabel selects it instead of adding a duplicate. Otherwise a new,
     * already-selected item is created and its text goes to the front of selectedTags.
     */
    private void handleCustomLabel(Intent data, UserExtConfData.ConfData confData) {
        String customLabel = data.getStringExtra("customLabel");
        if (TextUtils.isEmpty(customLabel)) {
            return;
        }
        if (selectExistingLabel(customLabel)) return;

        // 如果标签不存在，则显示新的标签
        UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfData.ConfData.ConfItemData();
        confItemData.setItemDatas(selectedTags);
        confItemData.setMax_select_count(this.confData.getMax_select_count());
        confItemData.setValue(customLabel);
        confItemData.setIsSelected(1);
        selectedTags.add(0, customLabel);
        // Index 1 puts the new tag just after the custom-entry item that populateItems placed at
        // index 0. This needs displayItems to hold at least one entry.
        displayItems.add(1, confItemData);
        DiffCallback.applyDiff(items, displayItems, adapter);
        items.clear();
        items.addAll(displayItems);
    }

    /**
     * Builds displayItems in this order: one CustomUserExtConf entry, then the earlier chosen
     * labels marked selected, then preset tags not among them. Example: a preset list [a,b,c] with
     * earlier labels [b,x] gives custom, b, x, a, c, and selectedTags becomes [b,x]. Nothing is
     * added when confData or its list is null or empty, not even the earlier labels.
     */
    private void populateItems(UserExtConfData.ConfData confData) {
        this.confData = confData;
        if (confData != null && confData.getList() != null && confData.getList().size() > 0) {
            displayItems.add(new CustomUserExtConf(new CustomLabel(confData.getMax_custom_length(), labelType), selectedTags, confData.getMax_select_count()));
            if (selectedLabelBean != null && selectedLabelBean.getLabels() != null && selectedLabelBean.getLabels().size() > 0) { // 添加已经选过的标签项
                for (int i = 0; i < selectedLabelBean.getLabels().size(); i++) {
                    // The cast requires every entry in getLabels() to be a String.
                    String tag = (String) selectedLabelBean.getLabels().get(i);
                    UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfData.ConfData.ConfItemData();
                    confItemData.setType(0);
                    confItemData.setItemDatas(selectedTags);
                    confItemData.setMax_select_count(confData.getMax_select_count());
                    confItemData.setValue(tag);
                    confItemData.setIsSelected(1);
                    // Earlier labels are appended in their given order, so selectedTags starts as
                    // a copy of that list.
                    selectedTags.add(tag);
                    displayItems.add(confItemData);
                }
            }

            for (int i = 0; i < confData.getList().size(); i++) {
                String tag = confData.getList().get(i);
                UserExtConfData.ConfData.ConfItemData data = new UserExtConfData.ConfData.ConfItemData();
                data.setItemDatas(selectedTags);
                data.setMax_select_count(confData.getMax_select_count());
                data.setValue(tag);
                if (selectedLabelBean != null && selectedLabelBean.getLabels() != null && selectedLabelBean.getLabels().size() > 0) {
                    boolean isSelected = false;
                    for (int j = 0; j < selectedLabelBean.getLabels().size(); j++) {
                        // The loop breaks on the first match, so isSelected stays true only when
                        // some earlier label equals this tag.
                        isSelected = tag.equals(selectedLabelBean.getLabels().get(j));
                        if (isSelected) {
                            break;
                        }
                    }
                    // Skipping these presets prevents a tag that was chosen before from appearing
                    // twice.
                    if (isSelected) // 当标签已被选中之后，不会再展示
                        continue;
                }
                displayItems.add(data);
            }
            DiffCallback.applyDiff(items, displayItems, adapter);
            items.clear();
            items.addAll(displayItems);
        }
    }

    // 如果标签已存在，选中该标签并提示已存在
    private boolean selectExistingLabel(String customLabel) {
        // Scans only ConfItemData entries, comparing each value with the label after nullToEmpty.
        // A match is marked selected and moved to the front of selectedTags if missing. The whole
        // list is then rebound, and true tells handleCustomLabel not to add a new item.
        if (ListUtils.isNotEmpty(displayItems)) {
            for (int i = 0; i < displayItems.size(); i++) {
                Object item = displayItems.get(i);
                if (item instanceof UserExtConfData.ConfData.ConfItemData) {
                    UserExtConfData.ConfData.ConfItemData conf = (UserExtConfData.ConfData.ConfItemData) item;
                    if (StringUtil2.nullToEmpty(customLabel).equals(conf.getValue())) {
                        // Adds to the front of selectedTags unless already there and marks the item
                        // selected, then rebinds the whole list because the item's position is not tracked.
                        if (!selectedTags.contains(customLabel)) {
                            selectedTags.add(0, customLabel);
                        }
                        conf.setIsSelected(1);
                        adapter.notifyDataSetChanged();
                        updateTitleCount();
                        ToastUtils.show("该标签已经存在");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 更新标签文案
    private void updateTitleCount() {
        // The denominator always comes from ext_tags, whatever labelType is. For example, 3
        // selected with a max of 8 gives "我的标签(3/8)". extConfig must not be null here.
        if (selectedTags != null && extConfig.getExt_tags() != null) {
            String labelText = "我的标签" + "(" + selectedTags.size() + "/" + extConfig.getExt_tags().getMax_select_count() + ")";
            titleView.getTv_title().setText(labelText);
        }
    }

    private void submitSelectedLabels() {
        // The task gets a null first argument and the shared selectedTags list, and runs with no
        // string parameters.
        SetUserInfoTagsTask setUserInfoTagsTask = new SetUserInfoTagsTask(null, selectedTags);
        setUserInfoTagsTask.execute(new String[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent there is no custom label to read, so nothing changes.
        if (data == null) {
            return;
        }

        // Request codes follow the label type numbers 0 to 6. Only case 0 refreshes the title,
        // unknown codes are ignored, and resultCode is never checked.
        switch (requestCode) {
            case 0:// 交友标签
                handleCustomLabel(data, extConfig.getExt_tags());
                updateTitleCount();
                break;
            case 1:// 运动
                handleCustomLabel(data, extConfig.getExt_sport());
                break;
            case 2:// 音乐
                handleCustomLabel(data, extConfig.getExt_music());
                break;
            case 3:// 美食
                handleCustomLabel(data, extConfig.getExt_food());
                break;
            case 4:// 电影
                handleCustomLabel(data, extConfig.getExt_movie());
                break;
            case 5:// 书籍
                handleCustomLabel(data, extConfig.getExt_book());
                break;
            case 6:// 旅行足迹
                handleCustomLabel(data, extConfig.getExt_tour());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (fromSource == 1) {
            submitSelectedLabels();
        } else {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("selectItems", selectedTags);
            setResult(1000, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if reward info was shown, because getFaceGifHelper is its only
        // creator.
        if (faceGifHelper != null) {
            faceGifHelper.clearCaches();
            faceGifHelper.stopThread();
        }
    }
}
