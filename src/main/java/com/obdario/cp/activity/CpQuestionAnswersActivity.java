/*
 * Shows one question and its list of answers for the cp id passed in the intent. The last saved
 * response is rendered first, and then a fresh one is requested from the presenter. initData
 * creates the presenter, which registers itself through setPresenter, and then picks one of two
 * requests in loadAnswers. Results come back through the view callbacks: showQuestionAnswers
 * caches and renders them, and showBaseResult and the event handler each schedule another load.
 * questionId and answerId are rewritten on every render and are what the event handler matches
 * incoming answers against.
 */
package com.obdario.cp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpQuestionAnswersAdapter;
import com.obdario.cp.bean.CpQuestionAnswersBean;
import com.obdario.cp.bean.result.CpQuestionAnswersResult;
import com.obdario.cp.dialog.CpConfirmDialog;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.presenter.CpQuestionView;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.R;

import java.util.ArrayList;
import java.util.HashMap;

@EventBusEnabled
public class CpQuestionAnswersActivity extends CpBaseActivity implements CpQuestionView, View.OnClickListener {

    /**
     * Assigned only in setPresenter, so it stays null until CpPresenterImpl hands itself over;
     * every use in loadAnswers is guarded by a null check.
     */
    private CpDetailView presenter;
    private RecyclerView recyclerView;
    private CpQuestionAnswersAdapter adapter;
    /**
     * Both are overwritten from intent extras in onCreate. initialAnswerId decides which request
     * loadAnswers sends.
     */
    private String cpId = "", initialAnswerId = "";

    private GsonParser jsonHelper;

    /**
     * Must run after initView, because the adapter binds to recyclerView and showResult writes
     * into the text views found there.
     */
    private void initData() {
        // the presenter hands itself over through setPresenter
        new CpPresenterImpl(this);
        // The adapter starts with an empty list. Rows only arrive through setNewData in
        // showResult.
        adapter = new CpQuestionAnswersAdapter(2131493260, new ArrayList<CpQuestionAnswersBean>());
        adapter.bindToRecyclerView(recyclerView);
        // Each of the two clickable child views reads its own link field from the row bean, and
        // nothing happens when that field is empty.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            CpQuestionAnswersBean data = (CpQuestionAnswersBean) adapter.getData().get(position);
            String link;
            if (view.getId() == R.id.btn_known) {
                if (StringUtils.isNotEmpty(link = data.getBotton_tag())) {
                    // Sweet-answer links also get the current question text, URL-encoded; for
                    // example, a question of "Hi there" appends "&question=Hi%20there".
                    if (link.startsWith("obdario://cp_sweet_answer")) {
                        link += "&question=" + Uri.encode(questionView.getText().toString());
                    }
                    ConfigResponseParser.openLink(link, this);
                }
            } else if (view.getId() == R.id.rl_container) {
                if (StringUtils.isNotEmpty(link = data.getTag())) {
                    if (link.startsWith("obdario://cp_sweet_answer")) {
                        link += "&question=" + Uri.encode(questionView.getText().toString());
                    }
                    ConfigResponseParser.openLink(link, this);
                }
            }
        });

        jsonHelper = new GsonParser();

        // Loading the cache before the network request means the last saved screen shows while the
        // request is in flight.
        loadCachedAnswers();

        loadAnswers();
    }

    /**
     * Without an answer id it asks for the notify result; with one it asks for the pair result for
     * that cp id and answer id.
     */
    private void loadAnswers() {
        if (presenter != null) {
            if (StringUtils.isEmpty(initialAnswerId)) {
                presenter.showNotifyResult(cpId);
            } else {
                presenter.showPairResult(cpId, initialAnswerId);
            }
        }
    }

    private void loadCachedAnswers() {
        // The lookup uses the same fixed key that showQuestionAnswers writes.
        String resultStr = AppCacheDao.getInstance().getJsonByKey("KEY_CP_QUESTION_ANSWERS");
        if (StringUtils.isNotEmpty(resultStr)) {
            CpQuestionAnswersResult result = jsonHelper.parse(resultStr, CpQuestionAnswersResult.class);
            showResult(result);
        }
    }

    /**
     * Shared by the cache path and the network path. Input that is null or has no data leaves
     * every view and both ids untouched.
     */
    private void showResult(CpQuestionAnswersResult result) {
        if (result == null || result.getData() == null) {
            return;
        }

        CpQuestionAnswersResult.DataBean data = result.getData();

        titleView.setText(data.getTitle());
        questionView.setText(data.getQuestion());
        dateView.setText(data.getDaytime());
        // When a change label is present, its popup data is kept in the view tag for onClick, and
        // the question background switches to the alternate drawable.
        if (StringUtils.isNotEmpty(data.getChange_questions())) {
            changeView.setText(data.getChange_questions());
            changeView.setTag(data.getChange_questions_pop());
            changeView.setVisibility(View.VISIBLE);
            questionView.setBackgroundResource(2131232805);
        } else {
            changeView.setVisibility(View.GONE);
            questionView.setBackgroundResource(2131232804);
        }

        adapter.setNewData(data.getAnswer_list());

        // The right button shows only when it has text. Its tag holds the link that onClick opens.
        if (data.getRight_button() != null && StringUtils.isNotEmpty(data.getRight_button().getText())) {
            rightButtonView.setVisibility(View.VISIBLE);
            rightButtonView.setText(data.getRight_button().getText());
            rightButtonView.setTag(data.getRight_button().getTag());
        } else {
            rightButtonView.setVisibility(View.GONE);
        }

        // These ids are kept so onMessageEvent can tell whether an incoming answer belongs to the
        // question on screen.
        questionId = data.getQuestion_id();
        answerId = data.getAnswer_id();
    }

    @Override
    public void showBaseResult(BaseBean result) {
        if (StringUtils.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
        // A toast is shown only for non-empty content, but the reload is posted 200 ms later in
        // every case.
        new Handler().postDelayed(() -> loadAnswers(), 200);
    }

    @Override
    public void showQuestionAnswers(CpQuestionAnswersResult result) {
        if (result == null || result.getData() == null) {
            return;
        }

        // Empty responses return before this point, so a good cached result is never replaced by
        // one without data.
        AppCacheDao.getInstance().saveJson("KEY_CP_QUESTION_ANSWERS", jsonHelper.toJsonString(result));
        showResult(result);
    }

    private TextView titleView, dateView, questionView, changeView, rightButtonView;

    /**
     * Looks up the views and wires the two click targets that onClick switches on, then adjusts
     * the header views for the status bar.
     */
    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        titleView = findViewById(2131302038);
        dateView = findViewById(2131302037);
        questionView = findViewById(2131302039);
        changeView = findViewById(2131297581);
        changeView.setOnClickListener(this);
        rightButtonView = findViewById(2131302718);
        rightButtonView.setOnClickListener(this);

        findViewById(2131300601).setOnClickListener(view -> finish());

        View statusBarView = findViewById(2131304136);
        View backView = findViewById(2131300601);
        ViewHelper.getInstance().adjustForStatusBar(statusBarView, backView, rightButtonView);
    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult errResult) {
        // Code 619 gets the common dialog, and every other failure goes to the base class handler.
        if (errResult.getCode() == 619) {
            CommonUtils.showCommonDialog(this);
        } else {
            handleErrorAction(errResult);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Change-question button: repeat taps within 200 ms are dropped, and a dialog opens
            // only when showResult stored a DialogButton in the tag.
            case 2131297581:
                if (ClickUtils.isFastClick(200)) {
                    return;
                }
                if (v.getTag() instanceof DialogButton) {
                    CpConfirmDialog dialog = new CpConfirmDialog(CpQuestionAnswersActivity.this);
                    dialog.setDialogButton((DialogButton) v.getTag());
                    dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                        @Override
                        public void onResult(int result) {

                        }

                        @Override
                        public void onResultWithData(int result, Object obj) {
                            if (obj instanceof String) {
                                String confirmLink = (String) obj;
                                // A confirm link is turned into a question id via getQueryString
                                // and sent to showHideResult. Any other string result is opened as
                                // a link.
                                if (confirmLink.startsWith("obdario://tag_confirm")) {
                                    String questionId = ConfigResponseParser.getQueryString(confirmLink);
                                    presenter.showHideResult(questionId);
                                } else {
                                    ConfigResponseParser.openLink(confirmLink, CpQuestionAnswersActivity.this);
                                }
                            }
                        }
                    });
                    // Taps outside the dialog do not dismiss it, so it closes only through its own
                    // buttons.
                    dialog.setDismissOnOutsideClick(false);
                    dialog.showDialog();
                }
                break;
            case 2131302718:
                // The tag is the link stored by showResult. When no right button was configured,
                // the tag is not a String and the tap does nothing.
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.openLink((String) v.getTag(), this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492975);
        StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // The extras are read before initData, which uses both values in its first loadAnswers
        // call.
        cpId = getIntent().getStringExtra("cp_id");
        initialAnswerId = getIntent().getStringExtra("KEY_CP_ANSWER_ID");

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded because setPresenter may never have been called.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private String questionId, answerId;

    /**
     * For the matching event code, it writes the user's new answer into the list in place and then
     * schedules a full reload.
     */
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("cp_EVENT_CODE_022".equals(event.getEventCode())) {
            if (event.getEventData() instanceof HashMap) {
                HashMap dataMap = (HashMap) event.getEventData();
                String questionIdParam = (String) dataMap.get("question_id");
                String answerIdParam = (String) dataMap.get("answer_id");
                String answerParam = (String) dataMap.get("content");
                // A local update needs non-empty content and both ids equal to those from the last
                // render. Missing ids are compared as empty strings.
                if (StringUtils.isNotEmpty(answerParam)) {
                    if (StringUtils.nullToEmpty(questionIdParam).equals(questionId)
                            && StringUtils.nullToEmpty(answerIdParam).equals(answerId)) {
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            CpQuestionAnswersBean item = adapter.getData().get(i);
                            // Only the first row whose user id equals the current user's is
                            // changed. Its button text is cleared, and the loop stops there.
                            if (StringUtils.nullToEmpty(item.getUserid()).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                                item.setContentX(answerParam);
                                item.setBotton_text("");
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }

            // The reload runs for every event with this code, even when no row was updated or the
            // data was not a HashMap.
            new Handler().postDelayed(() -> loadAnswers(), 300);
        }
    }
}
