/*
 * Lets the user pick an occupation from a two-level list. Categories parsed from a bundled JSON
 * asset fill the first list, and tapping one fills the second list with its sub-entries. A pick
 * from the second list either returns to the caller with result code 18004, or, when the intent
 * set KEY_FROM to 1, is written onto the shared user info and uploaded by SetUserInfoTask, whose
 * reply in doAfterAscTask caches or rolls back the job. Entries matching a key in the check data
 * first show a confirmation dialog, and only its confirm tag applies the job.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.CollectionUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.OccupationCheckTask;
import com.obdario.view.asynctask.SetUserInfoTask;
import com.obdario.view.model.bean.OccupationBean;
import com.obdario.view.model.bean.OccupationCheckBean;
import com.obdario.view.model.binder.OccupationOneBinder;
import com.obdario.view.model.binder.OccupationTwoBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class OccupationActivity extends BaseActivity implements AscTaskCallback, AsyncTaskCallback<OccupationCheckBean> {

    private CommonTitleView   titleView;
    private RecyclerView      recyclerOne;
    private MultiTypeAdapter  adapterOne;
    private RecyclerView      recyclerTwo;
    private MultiTypeAdapter  adapterTwo;
    /**
     * Backing lists for the two adapters; itemsTwo is cleared and refilled on every first-level
     * click, so it only holds the sub-entries of the last tapped category.
     */
    private Items             itemsOne     = new Items();
    private Items             itemsTwo     = new Items();
    /**
     * 是否显示自定义
     */
    private int               showCustom   = 1;
    /**
     * 当前选择的值
     */
    private String            currentText;
    /**
     * 来源，为1时直接保存职业
     */
    private int               fromSource;
    /**
     * Name of the last tapped first-level category; applyJob substitutes it when the "不限"
     * sub-entry is picked, so that pick yields the category itself.
     */
    private String            selectedName = "";
    private OccupationOneBinder binderOne;
    /**
     * Per-entry confirmation rules, first loaded from preferences under a per-user key and
     * replaced when OccupationCheckTask succeeds; while null, every pick applies directly.
     */
    private OccupationCheckBean checkData;
    /**
     * Job value saved before an upload so that a failed SetUserInfoTask reply can restore it on
     * the shared user info.
     */
    private String            previousJob;

    @Override
    protected int initContentView() {
        return R.layout.activity_occupation;
    }

    @Override
    protected void initViews() {
        // Extras are read before the lists and listeners are built, because the click handlers
        // rely on currentText and fromSource.
        readIntentExtras();
        initTitle();

        recyclerOne = (RecyclerView) findViewById(R.id.recyclerOne);
        adapterOne  = new MultiTypeAdapter(itemsOne);
        binderOne   = new OccupationOneBinder();
        adapterOne.register(OccupationBean.class, binderOne);
        recyclerOne.setAdapter(adapterOne);

        recyclerTwo = (RecyclerView) findViewById(R.id.recyclerTwo);
        adapterTwo  = new MultiTypeAdapter(itemsTwo);
        OccupationTwoBinder binderTwo = new OccupationTwoBinder();
        binderTwo.setListener(new OccupationTwoBinder.OccupationTwoListener() {
            @Override
            public void OnOccupationTwoClick(String name) {
                // A tapped name that equals a check entry's key goes through that entry's dialog
                // and returns early; with no check data or no matching key the job applies at
                // once.
                if (checkData != null && CollectionUtils.isNotEmpty(checkData.getData())) {
                    for (OccupationCheckBean.DataBean item : checkData.getData()) {
                        if (StringUtils2.nullToEmpty(item.getKey()).equals(name)) {
                            showConfirmDialog(item.getClick_pop(), name);
                            return;
                        }
                    }
                }
                applyJob(name);
            }
        });
        adapterTwo.register(String.class, binderTwo);
        recyclerTwo.setAdapter(adapterTwo);

        binderOne.setListener(new OccupationOneBinder.OccupationOneListener() {
            @Override
            public void OnOccupationOnecClick(OccupationBean info) {
                // Recorded before the custom-entry branch so that applyJob can later fall back to
                // this category's name.
                selectedName = info.getName();
                if ("自定义职业".equals(info.getName())) {
                    // When the app config switch is "1", a maintenance toast is shown instead of
                    // opening the custom editor.
                    if ("1".equals(ApplicationBase.getAppConfig().getShow_switch())) {
                        ToastUtils.showToast("系统维护中，暂停使用该功能");
                    } else {
                        Intent intent = new Intent(OccupationActivity.this, SetCommonValueActivity.class);
                        intent.putExtra("edit_text", ParseUtils.nullToEmpty(currentText));
                        intent.putExtra("index", 1);
                        // Request code 18004; the editor's reply is handled in onActivityResult.
                        startActivityForResultWithAnim(intent, 18004);
                    }
                }
                // The second list is rebuilt even for the custom entry, and stays empty when a
                // category carries no sub-data.
                itemsTwo.clear();
                if (CollectionUtils2.isNotEmpty(info.getData())) {
                    itemsTwo.addAll(info.getData());
                }
                adapterTwo.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initDatas() {
        // The asset must hold a JSON array of categories; an empty or missing file leaves the
        // first list empty and nothing selected.
        String jsonString = FileUtils.readAssetFile(ApplicationBase.instance, "occupation.json");
        if (!TextUtils.isEmpty(jsonString)) {
            List<OccupationBean> data = new Gson().fromJson(jsonString, new TypeToken<ArrayList<OccupationBean>>() {
            }.getType());
            if (CollectionUtils.isNotEmpty(data)) {
                // KEY_SHOWCUSTOM of 0 drops the asset's final category, so 12 categories would
                // become 11.
                if (showCustom == 0) {
                    data.remove(data.size() - 1);
                }
                // Only the first category starts selected; the second list stays empty until a
                // category is tapped.
                data.get(0).setSelected(true);
                itemsOne.addAll(data);
                adapterOne.notifyDataSetChanged();
            }
        }
        // Cached check data is keyed by user id, so dialogs work before the network reply; the
        // task then refreshes checkData through doAfterAscTaskSuccess.
        String jsonTemp = PreferenceManager2.getInstance().getString("common_KEY_OCCUPATION_CHECK_DATA" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(jsonTemp)) {
            checkData = new GsonParser().parse(jsonTemp, OccupationCheckBean.class);
        }
        new OccupationCheckTask(this).executeTask();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        currentText = intent.getStringExtra("edit_text");
        // Defaults are 1 for showCustom and 0 for fromSource; source 0 returns the pick as a
        // result instead of saving it.
        showCustom  = intent.getIntExtra("KEY_SHOWCUSTOM", 1);
        fromSource  = intent.getIntExtra("KEY_FROM", 0);
    }

    private void initTitle() {
        titleView = findViewById(R.id.titlebar);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("请选择职业");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.ic_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty job from the editor is forwarded to the caller with the same 18004 code and
        // this screen closes; an empty one resets the first list to its first category.
        if (resultCode == 18004) {
            String result = data.getStringExtra("job");
            if (!TextUtils.isEmpty(result)) {
                Intent intent = new Intent(OccupationActivity.this, UserBaseInfoActivity.class);
                intent.putExtra("job", result);
                setResult(18004, intent);
                finish();
            }else{
                selectFirstItem();
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean base) {
        dismissLoadingDialog();
        if (base instanceof SetUserInfoBean) {
            if (base.getErrno() == 0) {
                UserCacheManager userCacheManager = new UserCacheManager();
                userCacheManager.saveUserInfo(ApplicationBase.getUserInfo());
            } else {
                ApplicationBase.getUserInfo().setJob(previousJob);
            }
            if (!TextUtils.isEmpty(base.getContent())) {
                ToastUtils.showToast(base.getContent());
            }
            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://setjob"));
            finish();
        }
    }

    private void applyJob(String name) {
        // Picking "不限" inside a category returns the category name instead, unless the category
        // itself is named "不限".
        if ("不限".equals(name) && !"不限".equals(selectedName)) {
            name = selectedName;
        }
        if (fromSource == 1) {
            // With a blank age or gender on the user info, the screen closes without saving or
            // returning a result.
            if (StringParseUtil.isBlankOrNullText(ApplicationBase.getUserInfo().getAge()) || StringParseUtil.isBlankOrNullText(ApplicationBase.getUserInfo().getGender())) {
                finish();
                return;
            }
            showLoadingDialog();
            // The job is set on the shared user info before the upload, so the whole object is
            // sent; doAfterAscTask reverts it on a nonzero errno.
            previousJob = ApplicationBase.getUserInfo().getJob();
            ApplicationBase.getUserInfo().setJob(name);
            SetUserInfoTask infoTask = new SetUserInfoTask(OccupationActivity.this);
            infoTask.executeTask(ApplicationBase.getUserInfo());
        } else {
            Intent intent = new Intent(OccupationActivity.this, UserBaseInfoActivity.class);
            intent.putExtra("job", name);
            setResult(18004, intent);
            finish();
        }
    }

    private void showConfirmDialog(DialogButton clickPop, String regoin) {
        DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
        dialogButtonHandler.setResultCallback(new ResultCallback() {
            @Override
            public void callback(int pageId, Object data) {
            }

            @Override
            public void callback(int type, Object userInfo, Object propertyInfo, Object resultObj) {
                if (resultObj instanceof DialogButton) {
                    if ("obdario://tag_confirm".equals(((DialogButton) resultObj).getTag())) {
                        applyJob(regoin);
                    }
                }

            }
        });
        dialogButtonHandler.handleDialogButton(OccupationActivity.this, 5, "", clickPop);
    }

    private void selectFirstItem(){
        if (itemsOne.size()>0 && binderOne!=null){
            // Resets the binder's position as well as the bean flags so the highlighted row and
            // the data agree, then clears the last category's selected flag.
            binderOne.selectedPosition = 0;
            if (itemsOne.get(0) instanceof OccupationBean) {
                ((OccupationBean)itemsOne.get(0)).setSelected(true);
            }
            if (itemsOne.get(itemsOne.size()-1) instanceof OccupationBean) {
                ((OccupationBean)itemsOne.get(itemsOne.size()-1)).setSelected(false);
            }
            adapterOne.notifyDataSetChanged();
            recyclerOne.scrollToPosition(0);
        }
    }

    @Override
    public void doAfterAscTaskSuccess(OccupationCheckBean occupationBean) {
        // The task can finish after the screen has closed; a destroyed context or a null body
        // keeps the current checkData.
        boolean isActivityDestroyed = DeviceHelper.isContextDestroyed(this);
        if (isActivityDestroyed) {
            return;
        }
        if (occupationBean == null) {
            return;
        }
        checkData = occupationBean;
    }

    @Override
    public void doAfterAscTaskError(NetResult error) {
    }
}
