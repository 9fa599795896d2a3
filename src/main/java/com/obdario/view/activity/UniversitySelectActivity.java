/*
 * Lets the user pick a university by typing into a search field that filters, by substring, a list
 * the presenter delivers to showUniversities. A tap or an exact text match sets
 * selectedUniversity, and finish turns the outcome into a result according to the scene extra. In
 * scene "3", the right title button also saves the choice through SetUserInfoTask. Scene "4"
 * returns whatever text was typed, as a new bean. Back, the left title button and the right title
 * button all end in finish, so a result is decided on each of these exits.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.SearchView;
import com.obdario.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.presenter.ProfilePresenter;
import com.obdario.me.presenter.UniversityView;
import com.obdario.me.presenter.UserAboutMePresenterContract;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoTask;
import com.obdario.view.model.binder.UniversityBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 选择院校
 */
public class UniversitySelectActivity extends BaseActivity implements UniversityView {

    private CommonTitleView titleView;
    private SearchView searchView;
    private RecyclerView recyclerView;

    /**
     * Mode from the intent. Values "1" to "4" change the right button text, the search field
     * layout and how finish reports the result.
     */
    private String scene;
    /**
     * Name put into the search field once the list loads. This runs the filter and can preselect
     * an exact match.
     */
    private String preselectedName;
    /**
     * Raw list shared with the adapter. It holds either UniversityBean matches or a single
     * empty-state item.
     */
    private List items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    /**
     * Full list from the presenter; null until showUniversities runs.
     */
    private List<UniversityBean> universityList;
    /**
     * The chosen university. It is cleared on every text change and set again by an exact match or
     * a tap.
     */
    private UniversityBean selectedUniversity;
    private UserAboutMePresenterContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        openCheckSoftInput = true;
        setContentView(R.layout.activity_university_select);

        preselectedName = getIntent().getStringExtra("KEY_UNIVERSITY2");
        scene = getIntent().getStringExtra("KEY_UNIVERSITY_SCENE");


        // MVP
        new ProfilePresenter(this);
        // Needs presenter already assigned through setPresenter; if it is still null, this line
        // throws.
        presenter.start();


        initTitle();
        initView();
        initData();

        // Shows the keyboard on the search field 250 ms later rather than during onCreate.
        searchView.getEt_search().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showSoftInput2(UniversitySelectActivity.this,
                        searchView.getEt_search());
            }
        }, 250);

        ViewHelper.getInstance().adjustSearchView(searchView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        setupSearch();
        // Filtering finds nothing until showUniversities supplies the list.
        presenter.loadNobility();
    }

    /**
     * 初始化标题栏信息
     */
    private void initTitle() {
        titleView = findViewById(R.id.titleview);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("毕业院校");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_title_left_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setTextColor(getResources().getColor(R.color.red));
        // Scenes outside "1" to "4" leave the button text unchanged.
        if ("1".equals(scene) || "3".equals(scene)) {
            titleView.getTv_right().setText("保存");
        } else if ("2".equals(scene) || "4".equals(scene)) {
            titleView.getTv_right().setText("确定");
        }
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only scene "3" saves here, and only when a university is selected. The task runs
                // asynchronously while finish follows at once; when a response arrives, its
                // callback posts an event and shows baseBean.content.
                if ("3".equals(scene)) {
                    UserInfo userInfo = new UserInfo();
                    if (selectedUniversity != null) {
                        userInfo.setUniversityBean(selectedUniversity);
                        SetUserInfoTask setUserInfoTask = new SetUserInfoTask(new AscTaskCallback() {
                            @Override
                            public void doAfterAscTask(BaseBean baseBean) {
                                if (baseBean != null) {
                                    EventBus2.getInstance().sendEvent(
                                            new EventMessage<String>("nearby_EVENT_CODE_002",
                                                    "obdario://setuniversity"));
                                    ToastUtils.showToast(baseBean.content);
                                }
                            }
                        });
                        setUserInfoTask.execute(userInfo);
                    }
                }
                // Runs in every scene, so the right button always closes the screen, with the
                // result decided in finish.
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {


        searchView = findViewById(R.id.searchView);

        // In scene "4", the input loses its left-of anchor, because an anchor id of 0 clears the
        // rule, and gets 40 dp of right padding instead.
        if ("4".equals(scene)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchView.inputView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            searchView.inputView.setLayoutParams(layoutParams);
            searchView.inputView.setPadding(0, 0, DeviceUiUtils.dipToPx(ApplicationBase.appContext, 40), 0);
        }
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        BaseItemBinder itemBinder = new UniversityBinder();
        itemBinder.setOnItemClickListener(new BaseItemBinder.ItemClickListener<UniversityBean>() {
            @Override
            public void OnItemClick(View view, UniversityBean data) {
                // A tap fills the field with the name and moves the cursor to its end. The
                // suggestion list is then emptied.
                if (data != null) {
                    selectedUniversity = data;
                    searchView.getEt_search().setText(ParseUtils.nullToEmpty(data.getName()));
                    searchView.getEt_search().setSelection(searchView.getEt_search().getText().length());
                }
                items.clear();
                adapter.notifyDataSetChanged();
            }
        });
        adapter.register(UniversityBean.class, itemBinder);
        adapter.register(CommonEmptyBinder.EmptyItem.class, new CommonEmptyBinder());

        recyclerView.setAdapter(adapter);

    }

    /**
     * 搜索
     */
    private void setupSearch() {
        searchView.setOnSearchViewListener(new SearchView.SearchViewListener() {
            @Override
            public void afterTextChanged(Editable text) {
                // Every change starts from an empty list and no selection. Only an exact match
                // below restores a selection.
                items.clear();
                selectedUniversity = null;

                // All spaces are removed before matching, so "Tech  U" searches for "TechU".
                String intputName = StringUtil2.nullToEmpty(text.toString()).replace(" ", "");

                if (ListUtils.isNotEmpty(universityList) && !StringUtil2.isBlank(intputName)) {
                    for (int i = 0; i < universityList.size(); i++) {
                        UniversityBean item = universityList.get(i);

                        // Matching is a substring test; for example, "Tech" lists both "CityTech"
                        // and "Tech", and only "Tech" becomes the selection. Each match stores the
                        // query through setField.
                        if (ParseUtils.nullToEmpty(item.getName()).contains(intputName)) {
                            item.setField(intputName);
                            items.add(item);
                            if (ParseUtils.nullToEmpty(item.getName()).equals(intputName)) {
                                selectedUniversity = item;
                            }
                        }
                    }
                }

                // The empty-state item uses the raw text length. Typing only spaces therefore
                // shows it, while an empty field shows nothing.
                if (items.size() <= 0 && text.length() > 0) {

                    CommonEmptyBinder.EmptyItem item = new CommonEmptyBinder.EmptyItem(R.drawable.img_default_normal, "没有匹配院校");
                    items.add(item);
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void setPresenter(UserAboutMePresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(NetResult netResult) {

    }

    @Override
    public void showUniversities(List<UniversityBean> universityBeanList) {
        // Stores the list. When it is non-empty, writes the preselected name into the field so the
        // filter runs on it; any exception from placing the cursor is ignored.
        universityList = universityBeanList;
        if (ListUtils.isNotEmpty(universityBeanList)) {
            searchView.getEt_search().setText(ParseUtils.nullToEmpty(preselectedName));
            try {
                searchView.getEt_search().setSelection(searchView.getEt_search().getText().length());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void finish() {
        if ("4".equals(scene)) {
            String name = searchView.getEt_search().getText().toString();
            if(!StringUtils2.isBlankText(name)){
                selectedUniversity = new UniversityBean();
                selectedUniversity.setName(name);
                Intent intent = new Intent();
                intent.putExtra("KEY_UNIVERSITY", selectedUniversity);
                setResult(RESULT_OK, intent);
            }
        } else {
            if (selectedUniversity != null) {
                Intent intent = new Intent();
                intent.putExtra("KEY_UNIVERSITY", selectedUniversity);
                setResult(18005, intent);
            } else {
                setResult(18005);
            }
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Routes back through finish so the result above is set.
        finish();
    }
}
