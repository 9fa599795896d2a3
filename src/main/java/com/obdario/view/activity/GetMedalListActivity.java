/*
 * Shows a grid of medals for one user, or for a family when the intent index is 1, and lets the
 * viewer open a medal's detail or start lighting it. readIntent sets the ids and the title, then
 * loadMedals either fetches family medals, or shows cached user medals and then fetches fresh
 * ones. onDataLoaded routes each task result by its task id. Medal lists reach the grid only
 * through postToHandler, whose handler binds a new MedalAdapter. Lighting runs from openMedal
 * through lightMedal to the light dialog, while confirmLightMedal, MedalDialogListener and
 * GiftSendTask end in sendGifts, which sends and records each gift.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.data.db.dao.UserServerDataDao;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.common.GsonHelper;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.live.task.MedalInfoTask;
import com.obdario.more.asynctask.MedalListTask;
import com.obdario.more.asynctask.ParsedJsonAsyncTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.common.callback.DataCallback;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMedalListActivity extends BaseActivity implements DataCallback {

    /**
     * Static handle to the activity, set in onCreate and reset to null in onDestroy.
     */
    public static GetMedalListActivity instance;
    TextView titleText;
    /** 家族id */
    private String familyId    = "";
    /** 用户id */
    private String userId      = "";
    /** 家族名字 */
    private String familyName  = "";
    /**
     * True when the caller set KEY_FROM_TAG; then an empty display name is not defaulted in
     * readIntent, and the title follows the nickname returned in applyMedalData.
     */
    private boolean fromTag;
    /** 传递下来的勋章ID */
    private String pendingMedalId;
    /** 显示名称 */
    public String           showName = "";
    private TextView        tipText;
    private ConstraintLayout tipLayout;
    private Button          closeButton;
    private HeaderGridView  medalGrid;
    private List<MedalEntity> medalList;
    /**
     * Intent extra index; 1 selects family mode, which loads family medals, titles the page with
     * the family name and never takes the lighting path in openMedal.
     */
    private int             medalIndex;
    private MedalAdapter    medalAdapter;
    /**
     * Medal chosen for lighting in openMedal; showLightDialog reads its prestige and description,
     * so it must be set before a light dialog is shown.
     */
    public MedalEntity      selectedMedal;
    private GsonParser jsonHelper = new GsonParser();

    /**
     * Must run before readIntent, which writes into titleText.
     */
    protected void initViews() {
        tipLayout   = (ConstraintLayout) findViewById(R.id.rlInfoTip);
        tipText     = (TextView) findViewById(R.id.tv_tip_text);
        titleText = (TextView) findViewById(R.id.title_text);
        closeButton = (Button) findViewById(R.id.title_left_button);
        medalGrid = (HeaderGridView)findViewById(R.id.medal_grid);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Null is ignored. Outside family mode, a medal with is_own 0 and islitup 1 is remembered and
     * passed to lightMedal; every other medal opens MedalDialogActivity with the medal, the mode
     * index and the viewed user id.
     */
    private void openMedal(MedalEntity medal) {
        if (medal != null) {
            if (medalIndex != 1 && medal.getIs_own().equals("0") && medal.getIslitup().equals("1")) {
                selectedMedal = medal;
                lightMedal(medal.getId());
            } else {
                Intent intent = new Intent(GetMedalListActivity.this, MedalDialogActivity.class);
                intent.putExtra("medal", medal);
                intent.putExtra("index", medalIndex);
                intent.putExtra("toUserid", userId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            }
        }
    }

    private static long lastMsgTime;

    /**
     * Returns a strictly increasing millisecond stamp for the process: when the clock has not
     * passed the last value it returns the last value plus one. With lastMsgTime at 1000, two
     * calls at clock 1000 give 1001 and then 1002, while a call at clock 1005 gives 1005. Being
     * static and synchronized, it keeps stamps distinct across instances and threads.
     */
    private static synchronized long nextMsgTime() {
        long now = System.currentTimeMillis();
        lastMsgTime = now > lastMsgTime ? now : lastMsgTime + 1;
        return lastMsgTime;
    }

    /**
     * Each element of indexs must be a Gift. For each gift, unless toUserId is 8000, a gift chat
     * message is built and sent. The gift animation runs for every gift, and one EVENT_CODE_0009
     * event follows the loop.
     */
    final void sendGifts(List indexs, String toUserId) {
        for (Object index : indexs) {
            Gift gift = (Gift) index;
            // The sender id is read from preferences on every pass, and both DAOs are looked up
            // for that id.
            String fromUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            final ChatMessageDao chatMessageDao    = ChatMessageDao.getInstance(fromUserId);
            final RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(fromUserId);

            if (!toUserId.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setBody(GsonHelper.toJson(gift));
                chatMessage.setCreateTime(new Date().getTime());
                // Sender id plus nextMsgTime gives distinct message ids even for gifts sent in the
                // same millisecond.
                chatMessage.setMsgID(fromUserId + nextMsgTime());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(fromUserId);
                chatMessage.setToUserid(toUserId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getCurrentUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                // The gift count travels in the file-length field and is parsed with
                // Integer.parseInt, so getNum must hold a decimal integer.
                chatMessage.setFileLength(Integer.parseInt(gift.getNum()));
                ChatMessageManager.sendDorrerelMessageByType("gift", ChatMessageManager.buildAccostGiftMsg(chatMessage, ""), toUserId);
                // When users send to themselves, the message still goes out, but no local copy or
                // recent entry is written.
                if (!toUserId.equals(fromUserId)) {
                    chatMessageDao.insert(chatMessage);
                    AlbumRepository.handleSentMessage(chatMessage);
                    RecentMessage recentMessage = CommonUtils.convertToRecentMessage(chatMessage, false);
                    recentMessageDao.saveRecentMessage(recentMessage);
                    RecentMessageEvents.postRecentMessage(recentMessage);
                }
            }
            AlbumRepository.showGift(gift.getImage(), gift.getNum() + "", 1, true);
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0009"));
    }

    /**
     * 缓存获取
     */
    private void loadCachedMedals() {
        // The cache is keyed by user id, with null taken as empty, under medal_list. An empty
        // entry, such as the one onDataLoaded writes for a null result, shows nothing.
        String cachedJson = UserServerDataDao.getInstance().getJsonData(StringUtils2.nullToEmpty(userId), "medal_list");
        if (!StringUtils2.isEmpty(cachedJson)) {
            MedalListDataBean cachedData = jsonHelper.parse(cachedJson, MedalListDataBean.class);
            applyMedalData(cachedData);
        }
    }

    /**
     * Null data changes nothing. Otherwise it shows the tip row only for non-empty text, queues
     * the list for the grid, may retitle the page, and opens the medal named by pendingMedalId
     * once.
     */
    private void applyMedalData(MedalListDataBean data) {
        if (data != null) {
            if (!StringUtils2.isEmpty(data.getText())) {
                tipLayout.setVisibility(View.VISIBLE);
                tipText.setText(StringUtils2.nullToEmpty(data.getText()));
            } else {
                tipLayout.setVisibility(View.GONE);
            }
            medalList = data.getData();
            // sendMessage only queues the list and bindGrid runs later on the handler's thread, so
            // the grid may not yet be rebuilt when the pending-medal search below runs.
            postToHandler(3, medalList);
            // Retitles only in tag mode and only when the nickname differs; within this branch the
            // viewer's own page is titled 我.
            if (fromTag && !TextUtils.equals(showName, data.getNickname())) {
                showName = StringUtils2.nullToEmpty(data.getNickname());
                if (StringUtils2.nullToEmpty(AppSession.getInstance().getUserId()).equals(userId)) showName = "我";
                titleText.setText(showName + "的勋章");
            }
            // Searches the adapter currently bound, which may hold an earlier list such as the
            // cached one. pendingMedalId is cleared after the first match so the medal opens once;
            // with no match the id stays for a later payload.
            if (StringUtils2.isNotEmpty(pendingMedalId) && medalAdapter != null && ListUtils.isNotEmpty(medalAdapter.medals)) {
                Iterator iterator = medalAdapter.medals.iterator();
                MedalEntity mey;
                while (iterator.hasNext()) {
                    mey = (MedalEntity) iterator.next();
                    if (pendingMedalId.equals(mey.getId())) {
                        openMedal(mey);
                        pendingMedalId = "";
                        break;
                    }
                }
            }
        }
    }

    /**
     * Ok opens the recharge screen; cancel does nothing.
     */
    public void showInsufficientCoinDialog(){
        CustomObdarioDialogs cmd = new CustomObdarioDialogs(GetMedalListActivity.this);
        cmd.setTitle("金币余额不足");
        cmd.setPlainMessage("无法进行礼品赠送，请充值金币");
        cmd.setCancelable(true);
        cmd.setButtonTexts("去充值", "取消", null);
        cmd.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener(){

            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object context, Object extra) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    CommonUtils.startRechargeActivity(GetMedalListActivity.this);
                }
            }

        });
        cmd.show();
    }

    /**
     * Requests the balance with task id 85; onDataLoaded stores the result.
     */
    public void fetchGoldCoin() {
        String[] requestStrings = {"goldcoin"};
        new ParsedJsonAsyncTask(GetMedalListActivity.this, 85).executeTask(requestStrings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_medal_list);
        instance = this;
        initViews();
        // readIntent also starts loading, so it needs the views from initViews.
        readIntent();
    }

    /**
     * 数据加载
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> result) {
        // Task id 3 is the user medal list from loadMedals: the payload is applied and cached as
        // JSON. A null payload writes an empty string, so the next opening shows no cached grid.
        if (taskId == 3) {
            MedalListDataBean medalData = (MedalListDataBean) result.get("list");
            String jsonToCache = "";
            if (medalData != null) {
                applyMedalData(medalData);
                jsonToCache = jsonHelper.toJsonString(medalData);
            }
            UserServerDataDao.getInstance().addOrUpdate(StringUtils2.nullToEmpty(userId), "medal_list", StringUtils2.nullToEmpty(jsonToCache));
        } else if (taskId == 82) {
            String jsonStr2 = (String) result.get("resultStr");
            if (StringUtil2.isNotBlank(jsonStr2)) {
                JSONObject object = JsonUtils.parseJsonObject(jsonStr2, false);
                if (object != null && object.has("data")) {
                    medalList = (List) GsonHelper.fromJson(object.optString("data").toString(), new TypeToken<ArrayList<MedalEntity>>(){}.getType());
                    postToHandler(3, medalList);
                }
            }
        } else if (taskId == 85) {
            Object goldCoinObj   = result.get("result");
            org.json.JSONObject  resultJson  = (org.json.JSONObject) goldCoinObj;
            if (resultJson != null) {
                try {
                    if (resultJson.has("goldcoin")) {
                        PreferenceUtils.putString("goldcoin", resultJson.getString("goldcoin"));
                    }
                    if (resultJson.has("jifen")) {
                        String jifen = resultJson.getString("jifen");
                        // commit writes synchronously before returning.
                        ApplicationBase.defaultPrefs.edit().putString("jifen", jifen).commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (taskId == 12) {
            int    errno   = (Integer) result.get("errno");
            String name    = (String) result.get("name");
            String image   = (String) result.get("image");
            String medalId = (String) result.get("id");
            if (errno == 0) {
                String jsonString = (String) result.get("result");
                String mSumgold   = (String) result.get("sumgold");
                Gson gson         = new Gson();
                List<Gift> gifts = gson.fromJson(jsonString, new TypeToken<ArrayList<Gift>>(){}.getType());
                if (gifts.size() >= 1) {
                    showLightDialog(name, image, medalId, gifts, mSumgold);
                }
            } else {
                showLightErrorDialog(name, image);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks for confirmation; on ok, MedalDialogListener sends the gifts to toUserId after a 700 ms
     * delay.
     */
    public void confirmLightMedal(final List indexs, final String toUserId) {
        CustomObdarioDialogs cmd = new CustomObdarioDialogs(GetMedalListActivity.this);
        cmd.setTitle("提示");
        cmd.setPlainMessage("确认点亮勋章吗?");
        cmd.setCancelable(true);
        cmd.setButtonTexts("确定", "再看看", null);
        cmd.setButtons(DialogEnum.DialogType.ok_cancel, new MedalDialogListener(this, indexs, toUserId, cmd));
        cmd.show();
    }

    /**
     * Starts MedalInfoTask for the medal and the viewed user id, with two empty trailing
     * arguments.
     */
    public void lightMedal(String medalId) {
        new MedalInfoTask(this, this).executeTask(new String[]{medalId, userId, "", ""});
    }

    /**
     * 一键点亮勋章弹窗
     */
    public void showLightDialog(String name, String imageUrl, String medalId, List<Gift> indexs, String desc) {
        // Prestige and description come from selectedMedal, while desc carries the sumgold string
        // from onDataLoaded; showName is passed as the medal type and userId as the receiver.
        OneKeyLightMedalDialog dialogFragment = new OneKeyLightMedalDialog();
        dialogFragment.setExtraParam("");
        dialogFragment.setMedalImageUrl(imageUrl);
        dialogFragment.setMedalId(medalId);
        dialogFragment.setMedalType(showName);
        dialogFragment.setReceiverId(userId);
        dialogFragment.setMedalName(name);
        dialogFragment.setGifts(indexs);
        dialogFragment.setBonusValue(this.selectedMedal.getPrestige());
        dialogFragment.setExtraValue(this.selectedMedal.getDesc());
        dialogFragment.setContentFragment(null);
        dialogFragment.setPrivateContentFragment(null);
        dialogFragment.setMedalDesc(desc);
        dialogFragment.setDismissable(true);
        dialogFragment.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    /**
     * 点亮勋章失败
     */
    public void showLightErrorDialog(String name, String imageUrl) {
        OneKeyLightMedalErrorDialog dialogFragment = new OneKeyLightMedalErrorDialog();
        dialogFragment.setImageUrl(imageUrl);
        dialogFragment.setMessage(name);
        dialogFragment.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
    }

    /**
     * Bound to the thread that creates the activity; message 3 takes a medal list and rebuilds the
     * grid, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 3) {
                medalList = (ArrayList<MedalEntity>) msg.obj;
                bindGrid();
            }
        }
    };

    /**
     * Queues rather than runs, so callers return before the grid changes.
     */
    public void postToHandler(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * A blank userid falls back to the logged-in user. Outside tag mode an empty display name
     * becomes 我, and so does any name when the viewed user is the session user. Family mode titles
     * with the family name, taking blank as empty, and other modes use showName; loading starts
     * last.
     */
    public void readIntent() {
        fromTag = getIntent().getBooleanExtra("KEY_FROM_TAG", false);
        pendingMedalId = getIntent().getStringExtra("KEY_MEDAL_ID_TAG");
        userId = getIntent().getStringExtra("userid");
        if (StringUtil2.isBlank(userId)) {
            userId = ApplicationBase.getCurrentLoginInfo().getUserid();
        }
        familyId = getIntent().getStringExtra("familyId");
        familyName = getIntent().getStringExtra("familyName");
        medalIndex = getIntent().getIntExtra("index", 0);
        showName = getIntent().getStringExtra("KEY_SHOWNAME");
        if (!this.fromTag) {
            showName = TextUtils.isEmpty(this.showName) ? "我" : this.showName;
        }

        if (StringUtils2.nullToEmpty(AppSession.getInstance().getUserId()).equals(this.userId)) {
            this.showName = "我";
        }
        if (medalIndex == 1) {
            titleText.setText((StringUtil2.isBlank(familyName)?"":familyName) + "家族的勋章");
        } else {
            titleText.setText(showName + "的勋章");
        }
        loadMedals();
    }

    /**
     * 加载数据
     */
    public void loadMedals() {
        // Family mode fetches by familyId with task id 82. Otherwise the cached list is shown
        // first and then refreshed by MedalListTask with id 3, whose result replaces it.
        if (medalIndex == 1) {
            String familyIds = familyId;
            new FamilyActionTask(this, 82).executeTask(new String[]{familyIds});
        } else {
            loadCachedMedals();
            new MedalListTask(this, 3).executeTask(new String[]{userId});
        }
    }

    /**
     * Builds a fresh adapter on each call, using an empty list when none arrived, and attaches the
     * click listener that routes to openMedal.
     */
    public void bindGrid() {
        if (medalList == null) {
            medalList = new ArrayList<>();
        }

        medalAdapter = new MedalAdapter(medalList);
        medalGrid.setAdapter(medalAdapter);
        medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MedalEntity medal = (MedalEntity) parent.getItemAtPosition(position);
                openMedal(medal);
            }
        });
    }

    /**
     * Grid adapter over the list it is given; rows show the medal image and name, plus a progress
     * bar on the viewer's own page.
     */
    private class MedalAdapter extends BaseAdapter {
        List<MedalEntity> medals         = null;
        public DisplayImageOptions imageOptions = null;

        public MedalAdapter(List<MedalEntity> medals) {
            this.medals = medals;

            if (imageOptions == null) {
                // Uses the no_medal placeholder while loading and on failure, 7 dp rounded
                // corners, memory and disk caching, and images scaled exactly to the view.
                imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_medal).showImageOnFail(R.drawable.no_medal).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(ApplicationBase.appContext, 7.0f))).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
            }
        }

        @Override
        public int getCount() {
            return medals.size();
        }

        @Override
        public Object getItem(int arg0) {
            return medals.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the row id.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup root) {
            ViewHolder holder;
            // New rows are inflated and get a fresh ViewHolder; recycled rows reuse the holder in
            // their tag, so each field below is set on every branch to overwrite old values.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(GetMedalListActivity.this).inflate(R.layout.medal_list_row, root, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.medal_view);
                holder.nameView = (TextView) convertView.findViewById(R.id.award_name);
                holder.progressLayer = (LinearLayout) convertView.findViewById(R.id.progress_text_linear);
                holder.progressView = (TextView) convertView.findViewById(R.id.progress_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MedalEntity entity = (MedalEntity) getItem(position);
            if (entity != null) {
                String imageUrl;
                // Owned medals (is_own 1) show the lit image, others the plain one.
                imageUrl = "1".equals(entity.getIs_own()) ? entity.getImage_lighten() : entity.getImage();

                ImageLoader.getInstance().displayImage(imageUrl, holder.icon, imageOptions); // 加载图片
                holder.nameView.setText(entity.getName());
                // A name with is_own 0 gets the first color, and any other value gets the second.
                if (entity.getIs_own().equals("0")) {
                    holder.nameView.setTextColor(Color.parseColor("#46474a"));
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#cc8529"));
                }
                // Progress shows only when the viewed user is the logged-in user and the medal has
                // is_own 0 and islitup 1.
                if (ApplicationBase.userInfo != null && userId.equals(ApplicationBase.userInfo.getUserid())) {
                    if (entity.getIs_own().equals("0") && entity.getIslitup().equals("1")) {
                        holder.progressLayer.setVisibility(View.VISIBLE);
                        // percentage divided by 100 is formatted with at most two decimals and US
                        // symbols, so the dot survives parseDouble. For example, 45 becomes 0.45,
                        // and with 93 dp at 279 px the bar is 125 px wide, truncated from 125.55.
                        String percent = String.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(StringUtil2.parseIntOrZero(entity.getPercentage()) / 100.0));
                        int width = (int)(DeviceUiUtils.dipToPx(GetMedalListActivity.this, 93.0f)*StringUtil2.parseDouble(percent));
                        // A zero percentage, or a width that truncates to 0, gets 10 px so the bar
                        // stays visible.
                        if (width == 0) {
                            width = 10;
                        }
                        holder.progressView.getLayoutParams().width = width;
                    } else {
                        holder.progressLayer.setVisibility(View.GONE);
                    }
                } else {
                    holder.progressLayer.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public class ViewHolder {
            private ImageView icon;
            private TextView nameView;
            private LinearLayout progressLayer;
            private TextView progressView;
        }
    }
}
