/*
 * A screen for writing or editing the answer to a dated question. onCreate binds the views and
 * shows the question passed in the intent. initData then shows any cached details before the
 * presenter loads fresh ones into showAnswersDetails. showAnswersDetails fills the views, restores
 * a same-day draft or the existing answer, and stores the ids that submitAnswer sends with the
 * content. Leaving through the back key or the back layout goes through showExitDialog, which may
 * save a per-user draft; presenter errors close the screen.
 */
package com.obdario.cp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.cp.bean.AnswersDartBean;
import com.obdario.cp.bean.result.CpAnswersDetailsResult;
import com.obdario.cp.presenter.CpAnswersDetailsView;
import com.obdario.cp.presenter.CpAnswersPresenter;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.view.CpBaseActivity;

import java.util.HashMap;

/**
 * Activity that also serves as the presenter's view and the click listener for the reply button,
 * reply card and rule text.
 */
@EventBusEnabled
public class CpAnswersActivity extends CpBaseActivity implements CpAnswersDetailsView, View.OnClickListener {
    /**
     * 页面配置参数
     */
    private String intentConfig       = "";
    /**
     * 对象 标题
     */
    private TextView              titleText;
    /**
     * 对象 日期
     */
    private TextView              dateText;
    /**
     * 问题
     */
    private TextView              questionText;
    /**
     * 对象 头像
     */
    private CircleBorderImageView avatarImage;
    /**
     * 对象 名字
     */
    private TextView              nicknameText;
    /**
     * 回答内容输入框
     */
    private EditText              answerEditText;
    /**
     * 对象 背景卡片
     */
    private RelativeLayout        mainCardLayout;
    /**
     * 对象 箭头
     */
    private ImageView             mainArrowImage;
    /**
     * 输入字数
     */
    private TextView              countText;
    /**
     * 返回键布局
     */
    private LinearLayout          backLayout;
    /**
     * 回复卡片
     */
    private ConstraintLayout      toInfoLayout;
    /**
     * 回复 头像
     */
    private CircleBorderImageView toAvatarImage;
    /**
     * 回复 名字
     */
    private TextView              toNicknameText;
    /**
     * 回复 背景卡片
     */
    private RelativeLayout        toCardLayout;
    /**
     * 回复 链接
     */
    private TextView              toContentText;
    /**
     * 回复 按钮
     */
    private TextView              toButton;
    /**
     * 回复 箭头
     */
    private ImageView             toArrowImage;
    /**
     * 提交按钮
     */
    private TextView              submitButton;
    /**
     * 规则
     */
    private TextView              ruleText;

    /**
     * JSON 解析
     */
    private GsonParser            jsonParser;

    /**
     * Presenter
     */
    private CpAnswersPresenter        presenter;
    /**
     * 提交回答的请求参数
     */
    private HashMap<String, String> requestParams    = new HashMap<>();
    /**
     * 最大输入长度
     */
    private int                   maxLength          = 100;
    /**
     * 原始回答内容
     */
    private String                originalContent    = "";
    /**
     * 初始内容
     */
    private String                initialContent     = "";
    /**
     * 是否是今日的题目
     */
    private boolean               isToday;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_write_answers);
        openCheckSoftInput = true;
        StatusBarUtils.setColor(this, com.luck.picture.lib.R.color.white, false);
        StatusBarUtils.setBarHeight(findViewById(com.luck.picture.lib.R.id.status_bar_view));
        // Kept so it can be passed to presenter.loadAnswersDetails in initData.
        intentConfig = getIntent().getStringExtra("KEY_INTENT_CFG");
        initView();
        // The question from the intent is shown at once; showAnswersDetails later replaces it with
        // data.getQuestion().
        String title = getIntent().getStringExtra("KEY_CP_QUESTION");
        if (StringUtils2.isNotEmpty(title)) {
            questionText.setText(title);
        }
        // Must run after initView, because loadCachedDetails calls fillViews, which writes into
        // the bound views.
        initData();
    }

    /**
     * Shows the last response that showAnswersDetails cached under this key, before the network
     * reply arrives. Only fillViews runs here, so the answer text, originalContent and
     * requestParams stay unset until fresh details come in.
     */
    private void loadCachedDetails() {
        String cachedAnswer = AppCacheDao.getInstance().getString("KEY_CP_QUESTION_TO_ANSWERS");
        if (StringUtils2.isNotEmpty(cachedAnswer)) {
            fillViews(jsonParser.fromJson(cachedAnswer, CpAnswersDetailsResult.class));
        }
    }


    /**
     * 弹出退出对话框
     */
    private void showExitDialog() {
        // Both sides are trimmed, so an initialContent of "hi " and a typed "hi" count as
        // unchanged, and the screen closes with no dialog.
        final String answer = answerEditText.getText().toString().trim();
        if (StringUtils2.nullToEmpty(answer).equals(initialContent.trim())) {
            finish();
            return;
        }
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
        customObdarioDialogs.setTitle("提示");
        customObdarioDialogs.y8("保留此次编辑？");
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.i7("保留", "不保留", null);
        // Ok saves the draft as JSON under a key ending in the user id, and cancel blanks that
        // key; both then finish. Any other pick runs neither branch.
        customObdarioDialogs.P6(DialogEnum.DialogType.ok_cancel, (pick, dialog, editText, data1) -> {
            if (DialogEnum.DialogPick.ok.equals(pick)) {
                AnswersDartBean temp = new AnswersDartBean();
                // dateText holds data.getDaytime() from fillViews, so showAnswersDetails can later
                // match this time against the day's daytime.
                temp.setTime(dateText.getText().toString());
                temp.setAnswers(answer);
                // Null if details never loaded, because question_id is only put in
                // showAnswersDetails.
                temp.setQuestionId(requestParams.get("question_id"));
                PreferenceManager2.getInstance().putString("cp_KEY_CP_SAVE_ANSWERS_" + AppSession.getInstance().getUserId(), jsonParser.toJson(temp));
                finish();
            } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                PreferenceManager2.getInstance().putString("cp_KEY_CP_SAVE_ANSWERS_" + AppSession.getInstance().getUserId(), "");
                finish();
            }
        });
        customObdarioDialogs.show();
    }

    /**
     * 提交回答
     */
    private void submitAnswer() {
        // The trimmed text joins the ids already stored by showAnswersDetails, and the whole map
        // is passed to the presenter.
        String answerStr = answerEditText.getText().toString().trim();
        requestParams.put("content", answerStr);
        this.presenter.postAnswer(requestParams);
    }

    /**
     * Does nothing when the result or its data is null. A gender of "1" selects the _to_blue
     * drawable, blue arrow and #FFD9EAFF border; any other value, null included, selects the pink
     * set.
     */
    private void fillViews(CpAnswersDetailsResult cpAnswersDetailsResult) {
        if (cpAnswersDetailsResult != null && cpAnswersDetailsResult.getData() != null) {
            CpAnswersDetailsResult.DataBean data = cpAnswersDetailsResult.getData();
            titleText.setText(data.getTitle());
            dateText.setText(data.getDaytime());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getAvatar(), avatarImage, 0);
            nicknameText.setText(data.getNickname());
            if ("1".equals(data.getGender())) {
                avatarImage.setBorderColor(Color.parseColor("#FFD9EAFF"));
                mainCardLayout.setBackgroundResource(R.drawable.cp_shape_gradient_to_blue);
                mainArrowImage.setImageResource(R.mipmap.cp_blue_right_icon);
            } else {
                avatarImage.setBorderColor(Color.parseColor("#FFFFD9F0"));
                mainCardLayout.setBackgroundResource(R.drawable.cp_shape_gradient_to_pink);
                mainArrowImage.setImageResource(R.mipmap.cp_pink_right_icon);
            }
            answerEditText.setHint(data.getDefault_text());
            // A text_max of 0 or one parsed to 0 keeps the current limit, 100 at first. For
            // example, "200" sets maxLength to 200 and the counter to "0/200".
            int textMax = StringUtil2.parseIntOrZero(data.getText_max());
            if (textMax != 0) {
                maxLength = textMax;
            }
            // Reset to 0 even when the field holds text; the text watcher corrects it on the next
            // change, such as the setText in showAnswersDetails.
            countText.setText("0/" + maxLength);
            // The reply card is shown only when to_info is present; otherwise it is hidden.
            if (data.getTo_info() != null) {
                toInfoLayout.setVisibility(View.VISIBLE);
                CpAnswersDetailsResult.ToAnswerBean toInfoBean = data.getTo_info();
                if ("1".equals(toInfoBean.getGender())) {
                    toCardLayout.setBackgroundResource(R.drawable.cp_shape_gradient_to_blue);
                    toArrowImage.setImageResource(R.mipmap.cp_blue_right_icon);
                    toAvatarImage.setBorderColor(Color.parseColor("#FFD9EAFF"));
                } else {
                    toCardLayout.setBackgroundResource(R.drawable.cp_shape_gradient_to_pink);
                    toArrowImage.setImageResource(R.mipmap.cp_pink_right_icon);
                    toAvatarImage.setBorderColor(Color.parseColor("#FFFFD9F0"));
                }
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, toInfoBean.getAvatar(), toAvatarImage, 0);
                toContentText.setText(toInfoBean.getContentX());
                toNicknameText.setText(toInfoBean.getNickname());
                // The button appears only with non-empty text. Its tag is what onClick hands to
                // ConfigResponseParser.handleTag.
                if (StringUtils2.isNotEmpty(toInfoBean.getBotton_text())) {
                    toButton.setText(toInfoBean.getBotton_text());
                    toButton.setVisibility(View.VISIBLE);
                    toButton.setTag(toInfoBean.getBotton_tag());
                } else {
                    toButton.setVisibility(View.GONE);
                }
            } else {
                toInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断提交按钮是否可点击，并更新按钮背景
     *
     * @param isClick
     * @return 是否可以提交
     */
    private boolean bntEnClick(boolean isClick) {
        // Returns false, with the finals2 background, when the trimmed answer is empty or equals
        // originalContent. For example, original "ok" and typed "ok " trim to equal, giving false.
        // Otherwise it sets the finals background and returns true.
        String answer = answerEditText.getText().toString().trim();
        if (StringUtils2.isEmpty(answer)) {
            submitButton.setBackgroundResource(R.drawable.cp_shape_gradient_to_finals2);
            return false;
        }
        if (answer.equals(originalContent)) {
            submitButton.setBackgroundResource(R.drawable.cp_shape_gradient_to_finals2);
            return false;
        }
        submitButton.setBackgroundResource(R.drawable.cp_shape_gradient_to_finals);
        return true;
    }


    private void initData() {
        // 构造时通过 setPresenter 回传 presenter
        new CpPresenterImpl(this);
        jsonParser = new GsonParser();
        loadCachedDetails();
        presenter.loadAnswersDetails(intentConfig);
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.title_tv);
        dateText = (TextView) findViewById(R.id.date_tv);
        questionText = (TextView) findViewById(R.id.question_tv);
        ruleText = (TextView) findViewById(R.id.rule_tv);
        ruleText.setOnClickListener(this);
        avatarImage = findViewById(R.id.avatar_iv);
        nicknameText = findViewById(R.id.nickname_tv);
        answerEditText = findViewById(R.id.answer_et);
        mainCardLayout = findViewById(R.id.main_card_rl);
        mainArrowImage = findViewById(R.id.arrow_iv);
        countText = findViewById(R.id.count_tv);
        backLayout = findViewById(R.id.back_layout);
        // Same path as the back key, so unsaved edits always go through the exit dialog.
        findViewById(R.id.back_layout).setOnClickListener(view -> {
            showExitDialog();
        });
        toInfoLayout = findViewById(R.id.to_info_cl);
        toAvatarImage = findViewById(R.id.to_avatar_iv);
        toNicknameText = findViewById(R.id.to_nickname_tv);
        toCardLayout = findViewById(R.id.to_card_rl);
        toContentText = findViewById(R.id.to_content_tv);
        toButton = findViewById(R.id.to_button_tv);
        toArrowImage = findViewById(R.id.to_arrow_iv);
        submitButton = findViewById(R.id.submit_answer_tv);
        toButton.setOnClickListener(this);
        toCardLayout.setOnClickListener(this);
        answerEditText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The counter turns to the FF5A5A color once the length reaches maxLength, and
                // back to 888888 below it.
                if (s.length() >= maxLength) {
                    countText.setTextColor(getResources().getColor(R.color.common_c_FF5A5A));
                } else {
                    countText.setTextColor(getResources().getColor(R.color.common_c_888888));
                }
                int length = s.length();
                if (length <= 0) {
                    length = 0;
                }
                countText.setText(length + "/" + maxLength);
                // Excess text is cut to maxLength, and the delete fires this watcher again. With a
                // limit of 100, pasting 105 characters first shows "105/100"; after the cut the
                // rerun shows "100/100".
                if (length > maxLength) {
                    s.delete(maxLength, length);
                }
                // Keeps the submit background in step with every edit; the return value is not
                // used here.
                bntEnClick(false);
            }
        });
        // Requests the soft keyboard for the answer field 200 ms after setup.
        answerEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(CpAnswersActivity.this, answerEditText);
            }
        }, 200);
        questionText.setBackgroundResource(R.drawable.cp_gradient_to_white);
        // An empty answer gives the prompt toast. A non-empty answer equal to originalContent
        // fails bntEnClick, so nothing is sent.
        submitButton.setOnClickListener(view -> {
            if (StringUtils2.isEmpty(answerEditText.getText().toString().trim())) {
                ToastUtils.show("请输入回答");
            } else {
                if (bntEnClick(true)) {
                    submitAnswer();
                }
            }
        });

    }

    /**
     * Called from the CpPresenterImpl constructor in initData.
     */
    @Override
    public void setPresenter(CpAnswersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAnswersDetails(CpAnswersDetailsResult cpAnswersDetailsResult) {
        if (cpAnswersDetailsResult != null && cpAnswersDetailsResult.getData() != null) {
            // Cached for loadCachedDetails on the next opening of this screen.
            AppCacheDao.getInstance().putString("KEY_CP_QUESTION_TO_ANSWERS", jsonParser.toJson(cpAnswersDetailsResult));
            final CpAnswersDetailsResult.DataBean data = cpAnswersDetailsResult.getData();
            questionText.setText(data.getQuestion());
            fillViews(cpAnswersDetailsResult);
            // Set before any setText below, so the watcher's bntEnClick compares against the new
            // original.
            originalContent = data.getContentX();
            isToday = DateUtil.checkDotTimeToday(data.getDaytime());
            boolean needLoadOriginal = true;
            // A draft is restored only when the day is today, its time equals daytime, its
            // question id matches and its answer is non-empty. If only the question id differs,
            // the draft is blanked; if the time differs, it is left as it is.
            if (isToday) {
                String resultString = PreferenceManager2.getInstance().getString("cp_KEY_CP_SAVE_ANSWERS_" + AppSession.getInstance().getUserId());
                if (StringUtils2.isNotEmpty(resultString)) {
                    AnswersDartBean dataBean = jsonParser.fromJson(resultString, AnswersDartBean.class);
                    if (StringUtils2.nullToEmpty(dataBean.getTime()).equals(data.getDaytime())) {
                        if (StringUtils2.nullToEmpty(dataBean.getQuestionId()).equals(data.getQuestion_id())) {
                            if (StringUtils2.isNotEmpty(dataBean.getAnswers())) {
                                answerEditText.setText(dataBean.getAnswers());
                                needLoadOriginal = false;
                            }
                        } else {
                            PreferenceManager2.getInstance().putString("cp_KEY_CP_SAVE_ANSWERS_" + AppSession.getInstance().getUserId(), "");
                        }
                    }
                }
            }
            // With no restored draft, the server's existing answer fills the field. The draft
            // branch refreshes the button against originalContent instead.
            if (needLoadOriginal) {
                answerEditText.setText(originalContent);
            } else {
                bntEnClick(false);
            }
            // Snapshot compared by showExitDialog to decide whether anything changed.
            initialContent = answerEditText.getText().toString();
            if (StringUtils2.isNotEmpty(answerEditText.getText().toString())) {
                // Puts the cursor after the loaded text.
                answerEditText.setSelection(answerEditText.getText().toString().length());
            }
            // Stored for submitAnswer; values may be null if the response lacks them.
            requestParams.put("answer_id", data.getAnswer_id());
            requestParams.put("question_id", data.getQuestion_id());
            requestParams.put("answer_comment_id", data.getAnswer_comment_id());
            requestParams.put("cp_id", data.getCp_id());
        }
    }

    /**
     * Code 100 also clears the field and posts event cp_EVENT_CODE_022. Every code except 404 then
     * closes the screen, while 404 leaves it open.
     */
    @Override
    public void showError(NetResult baseResult) {
        handleErrorAction(baseResult);
        if (baseResult.getCode() == 100) {
            answerEditText.setText("");
            EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_022", null));
        }
        // 如果不是404错误、则自动退出
        if (baseResult.getCode() != 404) {
            // Any exception from hiding the keyboard is swallowed, so finish still runs.
            try {
                hideInputMethod(this, answerEditText);
            } catch (Exception e) {

            }
            finish();
        }
    }

    /**
     * The draft key is blanked only for today's question, and the server message, if any, is shown
     * before the screen closes.
     */
    @Override
    public void showAnswersError(BaseBean baseBean) {
        if (isToday) {
            PreferenceManager2.getInstance().putString("cp_KEY_CP_SAVE_ANSWERS_" + AppSession.getInstance().getUserId(), "");
        }
        if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
            ToastUtils.show(baseBean.getContent());
        }
        try {
            hideInputMethod(this, answerEditText);
        } catch (Exception e) {

        }
        finish();
    }

    @Override
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        // With a non-null view, the method returns false, keeping the keyboard, when the touch
        // falls inside the submit button or the answer field. The inequalities are strict, so edge
        // pixels count as outside. For example, a button at (40,900) sized 200x80 contains
        // (100,950), giving false.
        if (v != null) {
                int[] leftTopBn = { 0, 0 };

                // 获取提交按钮当前的location位置
                submitButton.getLocationInWindow(leftTopBn);
                int bnLeft = leftTopBn[0];
                int bnTop = leftTopBn[1];
                int bnBottom = bnTop + submitButton.getHeight();
                int bnRight = bnLeft + submitButton.getWidth();

                int[] leftTopEt = { 0, 0 };
                // 获取输入框当前的location位置
                answerEditText.getLocationInWindow(leftTopEt);
                int etLeft = leftTopEt[0];
                int etTop = leftTopEt[1];
                int etBottom = etTop + answerEditText.getHeight();
                int etRight = etLeft + answerEditText.getWidth();

            // 根据触摸的位置，计算出是否需要隐藏键盘
            return !((event.getX() > bnLeft && event.getX() < bnRight
                    && event.getY() > bnTop && event.getY() < bnBottom) ||
                    (event.getX() > etLeft && event.getX() < etRight
                    && event.getY() > etTop && event.getY() < etBottom));
        }
        // With no view, the inherited rule decides.
        return super.isShouldHideKeyBord(v, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_button_tv:
            case R.id.to_card_rl:
            case R.id.rule_tv:
                // Only String tags are forwarded; a view with no tag or another tag type does
                // nothing.
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), CpAnswersActivity.this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only if setPresenter ran.
        if (null != presenter)
            presenter.onDetach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back event opens the exit flow and returns false, skipping the default back
        // handling; repeated events go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
