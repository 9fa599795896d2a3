/*
 * Shows a grid of recommended users, lets the viewer pick some of them, and then either greets
 * each pick with a gift (when the list's type is "sendmsg") or sends one follow-style request for
 * all picks. onCreate inflates the layout and wires the click handlers in initViews. readIntent
 * then takes the serialized RecommendList from the launching intent, and bindData fills the grid
 * and the labels; onNewIntent repeats this, so a new list replaces the old one. Each
 * RecommendEntity carries its own selected flag, which grid taps toggle and the send handler reads
 * back. The request result arrives in onDataLoaded, and half a second after creation two looping
 * scale animations start.
 */
package com.obdario.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.FetchStringTask;
import com.obdario.common.asynctask.GetCommonTagAsyncTask;
import com.obdario.common.router.SchemeRouter;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.view.dialog2.HeartInfoManager;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRecommendAnchorActivity extends BaseActivity implements DataCallback {

    private ImageView settingButton;
    private LinearLayout choiceLine;
    private ImageView closeView;
    private LinearLayout bottomLayout;
    private CheckBox checkBox;
    private RelativeLayout sendLayout;
    private TextView actionButtonText;
    private GridView gridView;
    private RecommendAdapter adapter;
    private RecommendList recommendList;
    /**
     * Becomes true after the first change of the checkbox in either direction. The check analytics
     * event therefore fires at most once per screen instance, and only if that first change turns
     * the box on.
     */
    private boolean checkedOnce;
    /**
     * Kept as a field so that its own end listener can restart the same set and loop it.
     */
    private AnimatorSet pulseAnimator; // 脉冲动画
    private AnimatorSet bounceAnimator; // 弹跳动画
    private View pulseView;
    private ImageView bounceView;
    /** 付费提示勾选区域 */
    private LinearLayout payTipsLayout;
    private ImageView payTipsCheck;
    private TextView payTipsText;
    /**
     * Tag key taken from the list's pay tips info and sent along with the checked state; it stays
     * null when the list carries no pay tips info.
     */
    private String payTipsKey;

    /**
     * readIntent overwrites this with the intent extra, which is null when the extra is absent.
     */
    private String scene = "";// 展示场景
    /**
     * Copied from the RecommendList in readIntent. The value "sendmsg" selects the gift/greeting
     * path in the close, checkbox, send and label logic. If a later intent carries no list, the
     * previous value is kept.
     */
    private String type ;
    /**
     * 被选中用户的 id 参数
     */
    private StringBuffer selectedUserIds = new StringBuffer();

    /**
     * Needs setContentView to have run first, since every lookup here goes through findViewById.
     * It first obtains the recent-message and chat-message DAO instances for the current user's id
     * and ignores their return values. The listeners it installs read recommendList, which
     * readIntent sets right after this call in onCreate.
     */
    protected void initViews() {
        RecentMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
        ChatMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
        settingButton = (ImageView) findViewById(R.id.icon_catrecharge_service);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the common settings screen through the app's scheme router.
                SchemeRouter.openUrl("obdario://common_setting", NewRecommendAnchorActivity.this);
            }
        });
        choiceLine = (LinearLayout) findViewById(R.id.choiceline);
        closeView = (ImageView) findViewById(R.id.bt_close);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_tip_bottom);
        checkBox = (CheckBox) findViewById(R.id.choice);
        sendLayout = (RelativeLayout) findViewById(R.id.ll_send);
        actionButtonText = (TextView) findViewById(R.id.choice_text);
        gridView = (GridView) findViewById(R.id.gridview);
        pulseView = findViewById(R.id.pulse_view);
        bounceView = (ImageView) findViewById(R.id.bounce_round_arrow);
        payTipsLayout = (LinearLayout) findViewById(R.id.ll_pay_tips);
        payTipsCheck = (ImageView) findViewById(R.id.iv_ischecked);
        payTipsText = (TextView) findViewById(R.id.tv_pay_tips);
        payTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the row's selected state. bindData seeds that state from is_checked, and
                // the send handler reports it.
                payTipsCheck.setSelected(!payTipsCheck.isSelected());
            }
        });
        //关闭按钮
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The close event is logged only for "sendmsg" lists.
                if (StringUtil2.isNotBlank(type) && "sendmsg".equals(type)) {
                    AnalyticsEvents.onEvent(AnalyticsEvents.yfClose);
                }

                // A checked box stores the "notPopBatchAccost" preference; the send handler does
                // the same, so it is saved on either way out.
                if (checkBox.isChecked()) {
                    PreferenceUtils.putBoolean("notPopBatchAccost", true);
                }
                // The shared recommend list is cleared before finishing; each finish() call in
                // this class is preceded by this clearing.
                HeartInfoManager.getInstance().setRecommendList(null);
                finish();
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (StringUtil2.isNotBlank(type) && "sendmsg".equals(type)) {
                    // Logs only when the box is turned on and no earlier change has happened; for
                    // example, on→off→on logs once, while off→on after an earlier toggle logs
                    // nothing.
                    if (isChecked && !checkedOnce) {
                        AnalyticsEvents.onEvent(AnalyticsEvents.yfCheck);
                    }
                }
                checkedOnce = true;
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the bottom strip only triggers an album refresh; it does not depend on
                // the current selection.
                AlbumRepository.refresh();
            }
        });

        sendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (checkBox.isChecked()) {
                    PreferenceUtils.putBoolean("notPopBatchAccost", true);
                }
                // The pay tips row is visible only when bindData found pay tips info, so the
                // checked state is reported just in that case.
                if (payTipsLayout.getVisibility() == View.VISIBLE) {
                    reportPayTipsChecked(payTipsCheck.isSelected());
                }
                if (StringUtil2.isNotBlank(type) && "sendmsg".equals(type)) {
                    AnalyticsEvents.onEvent(AnalyticsEvents.yfDsKey);
                    // If nothing is selected, this path does nothing at all and the screen stays
                    // open.
                    if (recommendList.getSelectedRecommendEntities() != null && recommendList.getSelectedRecommendEntities().size() > 0) {
                        // The gift is parsed from the JSON cached under the "RecommendListInfo"
                        // preference. A null parse result sends the flow to the broadcast branch
                        // below.
                        Gift gift = new ResponseParser().parseGift(PreferenceUtils.getString("RecommendListInfo", ""));
                        String str = recommendList.getCustom_msg();
                        if (gift != null) {
                            String giftId = gift.getId();
                            List<String> userids = new ArrayList<>();
                            List<RecommendEntity> recommendEntities = new ArrayList<>();
                            // One AccostAsyncTask runs per selected user, with arguments user id,
                            // gift id, an empty string, "recommend" and "1". After the loop comes
                            // a single service start for the whole selection; for example, three
                            // picks give three tasks and one service start.
                            for (RecommendEntity entity : recommendList.getSelectedRecommendEntities()) {
                                String userid = entity.getUserid();
                                userids.add(userid);
                                recommendEntities.add(entity);
                                new AccostAsyncTask(NewRecommendAnchorActivity.this).execute(new String[]{userid, giftId, "", "recommend", "1"});
                            }
                            startSendGiftService(str, gift, recommendEntities);
                            // Records the time of this greeting under a key that ends with the
                            // current user's id.
                            PreferenceManager2.getInstance().putLong("common_key_click_accost_timestamp_" + AppSession.getInstance().getUserId(), System.currentTimeMillis());

                            // The toast wording follows AccostManager's button style.
                            if (AccostManager.getInstance().isAccostButtonStyle()) {
                                ToastUtil.showToast("打招呼已发出");
                            } else {
                                ToastUtil.showToast("搭讪已发出");
                            }


                        } else {
                            // Without a parsed gift, the whole list goes out as a broadcast with
                            // event tag 102 on the callServiceNotice action, and the screen closes
                            // the same way.
                            Intent intent = new Intent(BroadcastActions.callServiceNotice);
                            intent.putExtra("event_tag", 102);
                            intent.putExtra("recommendList", recommendList);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                        sendLayout.setEnabled(true);
                        HeartInfoManager.getInstance().setRecommendList(null);
                        finish();
                    }
                } else {
                    if (recommendList.getSelectedRecommendEntities() != null && recommendList.getSelectedRecommendEntities().size() > 0) {
                        // The button stays disabled until onDataLoaded turns it back on after the
                        // request completes.
                        sendLayout.setEnabled(false);
                        // Clearing the shared buffer prevents ids from an earlier tap being sent
                        // again.
                        selectedUserIds.setLength(0);
                        // Walks the selected entities but still checks isSelected on each, so only
                        // entities flagged at this moment are included.
                        for (int i = 0; i < recommendList.getSelectedRecommendEntities().size(); i++) {
                            RecommendEntity entity = recommendList.getSelectedRecommendEntities().get(i);
                            if (entity.isSelected()) {
                                String userId = "&userid[]=" + entity.getUserid();
                                selectedUserIds.append(userId);
                            }
                        }
                        // Drops the leading ampersand. For users 5 and 9 the buffer is
                        // "&userid[]=5&userid[]=9" and the query becomes "userid[]=5&userid[]=9".
                        String userIds = selectedUserIds.substring(1);
                        // The task's result comes back through onDataLoaded on this activity,
                        // which acts as its DataCallback.
                        new FetchStringTask(NewRecommendAnchorActivity.this).execute(new String[]{userIds});
                    } else {

                        sendLayout.setEnabled(false);
                    }
                }


            }
        });
    }

    /**
     * The parameter shadows the field of the same name; the item listener captures the parameter,
     * and readIntent passes the field itself. With more than six users the grid height is fixed at
     * 210dp so that further rows scroll inside it; for example, 7 users give 210dp, while 6 keep
     * the layout's own height.
     */
    private void bindData(final RecommendList recommendList) {
        if (recommendList != null && recommendList.getRecommendEntities() != null) {
            if (recommendList.getRecommendEntities().size() > 6) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                layoutParams.height = DeviceUiUtils.dipToPx(this, 210);
                gridView.setLayoutParams(layoutParams);
            }
            adapter = new RecommendAdapter(recommendList.getRecommendEntities());
            gridView.setAdapter(adapter);
        }


        //列表中单击选择头像
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (adapter == null) {
                    return;
                }
                // Selection is stored on the entity object itself, which is the state the send
                // handler reads back later.
                RecommendEntity obj = adapter.getItem(position);
                boolean recommendEntity = obj.isSelected();
                if (recommendEntity) {
                    obj.setSelected(false);
                } else {
                    obj.setSelected(true);
                }
                // The send button is enabled exactly when at least one entity is selected; the
                // scan stops at the first selected entity found.
                if (recommendList.getRecommendEntities() != null && recommendList.getRecommendEntities().size() > 0) {
                    sendLayout.setEnabled(false);
                    for (int i = 0; i < recommendList.getRecommendEntities().size(); i++) {
                        RecommendEntity entity = recommendList.getRecommendEntities().get(i);
                        if (entity.isSelected()) {
                            sendLayout.setEnabled(true);
                            break;
                        }
                    }
                } else {
                    sendLayout.setEnabled(false);
                }
                // Redraws the rows so the check icons match the new selection.
                adapter.notifyDataSetChanged();
            }
        });
        // Label priority: the server's button text first, then AccostManager's text for "sendmsg"
        // lists, then the literal "关注".
        if (recommendList != null && StringUtils2.isNotEmpty(recommendList.getButton_text())) {
            actionButtonText.setText(recommendList.getButton_text());
        } else {
            if (StringUtil2.isNotBlank(type) && "sendmsg".equals(type)) {
                actionButtonText.setText(AccostManager.getInstance().getAccostButtonText());
            } else {
                actionButtonText.setText("关注");
            }
        }

        // The pay tips row is shown only when the list has pay tips info; an is_checked value of
        // "1" preselects the check.
        if (recommendList != null && recommendList.getPay_tips_info() != null) {
            payTipsLayout.setVisibility(View.VISIBLE);
            payTipsText.setText(recommendList.getPay_tips_info().getTips_content());
            payTipsCheck.setSelected("1".equals(recommendList.getPay_tips_info().getIs_checked()));
            payTipsKey = recommendList.getPay_tips_info().getTips_key();
        }


    }

    /**
     * Order matters here: the layout must exist before initViews looks up views, and initViews
     * must run before readIntent, because bindData uses the grid and labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recommend_anchor);
        StatusBarUtils.setup(this);
        initViews();
        readIntent();
        //启动延迟后的动画操作
        Handler mHandler = new Handler();
        // The animations start 500 ms after creation; startAnimations guards against the screen
        // having closed in that time.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startAnimations();
            }

        }, 500);
        HeartInfoManager.getInstance().setHeartInfoState("2");
    }

    /**
     * 启动动画
     */
    private void startAnimations() {
        // The delayed runnable can run after the activity has finished or been destroyed, and
        // starting animators on its views is skipped in that case.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        startPulseAnimation();
        startBounceAnimation();
    }

    /**
     * 启动类似心跳的脉冲动画，结束后循环播放
     **/
    private void startPulseAnimation() {
        // Scales both axes together with the same keyframes, 1 → 0.92 → 1.08 → 1 over 1200 ms at a
        // linear rate, so the view shrinks and swells evenly.
        pulseAnimator = new AnimatorSet();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(pulseView, "scaleY", 1f, 0.92f, 1.08f, 1f);
        scaleY.setDuration(1200L);
        scaleY.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(pulseView, "scaleX", 1f, 0.92f, 1.08f, 1f);
        scaleX.setDuration(1200L);
        scaleX.setInterpolator(new LinearInterpolator());
        pulseAnimator.play(scaleX).with(scaleY);
        pulseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting on end makes the pulse loop; the loop stops once the activity context
                // counts as destroyed.
                if (DeviceHelper.isContextDestroyed(NewRecommendAnchorActivity.this)) {
                    return;
                }
                pulseAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pulseAnimator.start();
    }

    /**
     * 弹跳动画：停顿、收缩放大、回弹，结束后循环播放
     **/
    private void startBounceAnimation() {
        // One cycle runs three phases in order: a 40 ms hold at scale 1, an 800 ms squeeze to 0.8
        // followed by a stretch to 1.25 tall and 1.2 wide, then 360 ms back to 1. That adds up to
        // 1200 ms per cycle, which matches the pulse length.
        bounceAnimator = new AnimatorSet();
        // Animating from 1 to 1 changes nothing and acts as a short pause before each bounce.
        ObjectAnimator normalY = ObjectAnimator.ofFloat(bounceView, "scaleY", 1f, 1f);
        normalY.setDuration(40L);
        ObjectAnimator normalX = ObjectAnimator.ofFloat(bounceView, "scaleX", 1f, 1f);
        normalX.setDuration(40L);
        ObjectAnimator contractY = ObjectAnimator.ofFloat(bounceView, "scaleY", 1f, 0.8f, 1.25f);
        contractY.setDuration(800L);
        contractY.setInterpolator(new LinearInterpolator());
        ObjectAnimator contractX = ObjectAnimator.ofFloat(bounceView, "scaleX", 1f, 0.8f, 1.2f);
        contractX.setDuration(800L);
        contractX.setInterpolator(new LinearInterpolator());
        ObjectAnimator structY = ObjectAnimator.ofFloat(bounceView, "scaleY", 1.25f, 1f);
        structY.setDuration(360L);
        structY.setInterpolator(new LinearInterpolator());
        ObjectAnimator structX = ObjectAnimator.ofFloat(bounceView, "scaleX", 1.2f, 1f);
        structX.setDuration(360L);
        structX.setInterpolator(new LinearInterpolator());
        AnimatorSet firstSet = new AnimatorSet();
        firstSet.play(normalX).with(normalY);
        AnimatorSet secondSet = new AnimatorSet();
        secondSet.play(contractX).with(contractY);
        AnimatorSet thirdSet = new AnimatorSet();
        thirdSet.play(structX).with(structY);
        // The three sets play one after another, each starting only when the one before it ends.
        bounceAnimator.playSequentially(firstSet, secondSet, thirdSet);
        bounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isContextDestroyed(NewRecommendAnchorActivity.this)) {
                    return;
                }
                // Restarting the whole sequence on end loops the bounce until the context is
                // destroyed.
                bounceAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bounceAnimator.start();
    }

    /**
     * 上报付费提示的勾选状态
     *
     * @param isChecked
     */
    private void reportPayTipsChecked(boolean isChecked) {
        // Sends the pay tips key with "1" for checked or "0" for unchecked, passing null as the
        // first argument.
        new GetCommonTagAsyncTask(null, payTipsKey, isChecked ? "1" : "0").execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 读取intent信息
     */
    public void readIntent() {
        // recommendList is null when the "recommend" extra is missing; bindData then skips the
        // grid, the labels fall back to their defaults, and the pay tips row stays hidden.
        recommendList = (RecommendList) getIntent().getSerializableExtra("recommend");
        scene = getIntent().getStringExtra("KEY_RECOMMEND_SCENE_SHOW");

        if(recommendList != null) {
            type = recommendList.getType();
        }
        bindData(recommendList);
        if ("cmd".equals(scene)) {
            choiceLine.setVisibility(View.GONE);
        } else {
            choiceLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first so that getIntent inside readIntent returns the new extras
        // instead of the launching ones.
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent();
    }

    /**
     * 开始送礼物服务
     *
     * @param gift_name      搭讪文案
     * @param gift           gift
     * @param recommendList2 接收礼物的用户
     */
    public void startSendGiftService(String gift_name, Gift gift, List<RecommendEntity> recommendList2) {
        // The recipient list is passed to the service through a static field, assigned before
        // startService, while the gift and greeting text travel as intent extras.
        SendGiftIntentService.recommendList = recommendList2;
        startService(new Intent(this, SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", "0")
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", gift_name)
                .putExtra("gift_number", "1"));
    }

    /**
     * The back key is ignored, so the screen closes only through the close button, a send, or a
     * successful follow response.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onDataLoaded(int event, Map<String, Object> params) {
        // Only event 100 is handled. The "resultStr" string is parsed, and errno defaults to -1
        // when missing, so only an explicit errno of 0 closes the screen; {"errno":0} finishes,
        // while {"errno":5} leaves it open.
        if (event == 100) {
            String sResult = (String) params.get("resultStr");
            AppLogs.e("Alex", "sResult--" + sResult);
            if (!StringUtil2.isBlank(sResult)) {
                try {
                    int errno = -1;
                    JSONObject jsonobject = JsonUtils.parseJsonObject(sResult, false);
                    if (null != jsonobject) {
                        if (jsonobject.has("errno"))
                            errno = jsonobject.getInt("errno");

                        // The result's message is shown for any parsed JSON object, whether it
                        // reports success or not.
                        CommonUtils.showContentMessage(sResult);

                        if (errno == 0) {
                            HeartInfoManager.getInstance().setRecommendList(null);
                            finish();
                        }
                    }
                } catch (JSONException e) {

                }
            }
            // Runs for every outcome, including a blank result or a JSON error, so the send button
            // becomes usable again whenever the screen stays open.
            sendLayout.setEnabled(true);
        }
    }

    /**
     * 推荐用户列表适配器
     */
    private class RecommendAdapter extends BaseAdapter {

        /**
         * Holds the list reference it was given; getItem returns its elements directly, so the
         * item listener toggles selection on those same objects.
         */
        ArrayList<RecommendEntity> entities = null;
        public DisplayImageOptions imageOptions = null;

        public RecommendAdapter(ArrayList<RecommendEntity> personalTypes2) {
            this.entities = personalTypes2;
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_avatar)
                    .showImageOnFail(R.drawable.default_avatar)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .displayer(new RoundedBitmapDisplayer(DensityUtils.dipToPx(ApplicationBase.instance, 7)))
                    .imageScaleType(ImageScaleType.EXACTLY).build();
        }

        @Override
        public RecommendEntity getItem(int position) {
            return entities.get(position);
        }

        //获取数据的条数
        @Override
        public int getCount() {
            return this.entities.size();
        }

        //获取每个组件的id
        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(NewRecommendAnchorActivity.this).inflate(
                        R.layout.item_new_recommend_anchor_list, parent, false);
                holder.layout = (ConstraintLayout) view.findViewById(R.id.address_layout);
                holder.addressText = (TextView) view.findViewById(R.id.address);
                holder.nicknameText = (TextView) view.findViewById(R.id.nikenami);
                holder.avatarView = (ImageView) view.findViewById(R.id.face_pic);
                holder.extraLayout = (RelativeLayout) view.findViewById(R.id.rl_extra);
                holder.checkIcon = (ImageView) view.findViewById(R.id.person_choise_check);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            RecommendEntity user = entities.get(position);

            // A null avatar URL becomes an empty string, and the image is drawn with a 7dp corner
            // radius.
            SdkImageLoader.getInstance().displayAnimated(holder.avatarView.getContext(),
                    StringUtils2.nullToEmpty(user.getAvatar()),
                    holder.avatarView, DensityUtils.dipToPx(ApplicationBase.instance, 7));
            holder.nicknameText.setText(StringUtil2.isBlank(user.getNickname()) ? "" : user.getNickname());
            if (user.isSelected()) {
                holder.checkIcon.setImageResource(R.drawable.new_icon_choose);
            } else {
                holder.checkIcon.setImageResource(R.drawable.new_icon_unchoose);
            }

            // The address row shows only for a non-empty address; otherwise its text is cleared
            // and the row is hidden, so a recycled row never shows another user's address.
            if (!StringUtils2.isEmpty(user.getAddress())) {
                //地址
                holder.layout.setVisibility(View.VISIBLE);
                holder.addressText.setText(StringUtils2.nullToEmpty(user.getAddress()));
            } else {
                holder.addressText.setText("");
                holder.layout.setVisibility(View.GONE);
            }
            ViewHelper.getInstance().setupTextLayout(holder.layout, holder.nicknameText);
            return view;
        }

        /**
         * Caches the looked-up child views of one row so that getView avoids repeating
         * findViewById on recycled rows.
         */
        public class ViewHolder {
            TextView addressText;
            TextView nicknameText;
            ConstraintLayout layout;
            ImageView avatarView;
            RelativeLayout extraLayout;
            ImageView checkIcon;
        }
    }

}
