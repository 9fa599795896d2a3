/*
 * Shows a detail screen for one ring: it reads launch extras, renders a RingInfoBean into its
 * views and passes button clicks to a RingPresenter, whose results come back through the
 * RingOperationView callbacks. The static entry points either fetch ring data with RingInfoTask
 * first and launch with the bean flagged as network data, or launch straight away with a bean;
 * onCreate asks the presenter to load the data only when that flag is false. currentBean is the
 * ring that all actions apply to, and it is set only when data is rendered as current, so the
 * action handlers do nothing while it is null. Fields read from the intent, such as giveUserId,
 * sex, wearStatus and isShowBuy, decide which buttons show and what each click does. Lifecycle and
 * result changes are broadcast through EventBus2, with fromType appended so that listeners can
 * tell callers apart.
 */
package com.obdario.ring.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ring.asynctask.RingInfoTask;
import com.obdario.bitmap.cache.TrackedPage;
import com.obdario.ring.contract.RingOperationView;
import com.obdario.ring.contract.RingPresenter;
import com.obdario.ring.contract.RingPresenterImpl;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.ring.adapter.RingDialogBinder;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.PopupInfo;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.obdario.ring.entity.ShowListBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 戒指信息（详情）界面
 */
@EventBusEnabled
public class RingInfoActivity extends BaseRingActivity implements View.OnClickListener, RingOperationView {

    private ConstraintLayout rootLayout;
    private ImageView bgImage;
    private TextView nameText;
    private ImageView priceIcon;
    private TextView priceText;
    private ImageView ringImage;
    private RensaVioSVGAImageView dynamicImage;
    private ImageView typeImage;
    private ImageView typeDescIcon;
    private TextView taleText;
    private NoTouchRecyclerView showRecyclerView;
    private TextView giveButton;
    private TextView sendButton;
    private TextView wearButton;
    private TextView marryButton;

    /**
     * Action areas whose visibility renderBean switches by ring state: giveLayout and marryLayout
     * replace each other on a live ring, both hide on an expired one, and expiredLayout shows only
     * when expiry tips exist.
     */
    private LinearLayout cornerMarkLayout, giveLayout, marryLayout, expiredLayout;
    private ImageView storeIcon, ringIcon, cornerIcon, expiredIcon;
    private TextView ownerText, cornerText, expiredText;

    /**
     * The same list object is handed to the adapter in setupAdapter; renderBean clears and refills
     * it in place rather than replacing it, so the adapter keeps pointing at the current items.
     */
    private List<ShowListBean> showList = new ArrayList<>();
    private String rid;
    private String type;
    private String oidA;
    private String oidB;
    private String niceName = "";
    private String userId = "";
    private String oid;
    /**
     * Holds the status to send on the next wear click, not the ring's current state:
     * setWearStatus(true) for a worn ring stores "0", so the next click takes the ring off.
     * readIntentExtras overwrites the default with the extra, which is null when the caller passed
     * none.
     */
    private String wearStatus = "-1";
    /**
     * Read from the "give_oid" extra and passed unchanged into presenter calls and into the
     * intents that continue a give flow.
     */
    private String givePosition;
    /** The user the ring is given to (extra key_give_user_id); empty when not giving. */
    private String giveUserId;

    /**
     * Set from the "isShowBuy" extra; it shows the give button and, together with is_limited "1",
     * makes renderBean hide that button again.
     */
    private boolean isShowBuy = false;

    /**
     * Appended to every EVENT_CODE_0118 broadcast; when the extra is absent the value is null, so
     * an event such as "onResume_null" is sent.
     */
    private String fromType = "";
    private String sex = "";

    /**
     * Shows showList through RingDialogBinder, which setupAdapter registers for ShowListBean.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();

    /**
     * currentBean is the ring that wear, send, give and the result callbacks act on; ringBean is
     * only the bean that came in the intent, which may be a preview.
     */
    private RingInfoBean currentBean;
    private RingInfoBean ringBean;
    /**
     * Stays null until RingPresenterImpl calls setPresenter back during its construction in
     * onCreate.
     */
    private RingPresenter presenter;
    /**
     * Serializes error data into the JSON extra that onDeleteSuccess passes to
     * CommonDialogActivity.
     */
    private GsonParser jsonHelper = new GsonParser();
    /**
     * True when the intent bean came from a fresh fetch: the bean becomes current at once and
     * onCreate skips the reload. False means the bean only fills the screen until loadRingInfo
     * answers through showRingList.
     */
    private boolean isNetData = false;

    //戒指主人的ID
    private String ringUserId;

    /**
     * 渲染戒指数据
     * isOnLoad 为 false 时，同时把该数据记为当前戒指
     */
    private void renderBean(RingInfoBean ringInfoBean, boolean isOnLoad) {

        // With a null bean the views keep whatever they showed before.
        if (ringInfoBean == null) return;
        // A preview render (isOnLoad true) fills the views but leaves currentBean alone, so
        // buttons stay inert until a current render arrives.
        if (!isOnLoad) {
            currentBean = ringInfoBean;
        }
        // Takes the detail background from TrackedPage's bitmap cache when the cache exists and
        // holds an entry for this URL; otherwise the image loader fetches it by URL.
        if (TrackedPage.getInstance().getCache() == null || TrackedPage.getInstance().getCache().get(ringInfoBean.getImage_bg_detail()) == null) {
            RensaVioImageLoader.getInstance().displayDefault(this, ringInfoBean.getImage_bg_detail(), bgImage);
        } else {
            bgImage.setImageBitmap((Bitmap) TrackedPage.getInstance().getCache().get(ringInfoBean.getImage_bg_detail()));
        }
        RensaVioImageLoader.getInstance().displayDefault(this, ringInfoBean.getImage_type(), typeImage);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, ringInfoBean.getImage(), ringImage, -1);
        RensaVioImageLoader.getInstance().displayDefault(this, ringInfoBean.getRing_icon(), ringIcon);
        // Without a type description icon URL the view falls back to a fixed local drawable, so an
        // icon from an earlier render does not stay on screen.
        if (StringUtils2.isNotEmpty(ringInfoBean.getRing_type_desc_icon())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, ringInfoBean.getRing_type_desc_icon(), typeDescIcon, -1);
        } else {
            typeDescIcon.setImageResource(2131232958);
        }
        // An empty price icon URL hides the view entirely instead of leaving an old image behind.
        if (StringUtils2.isEmpty(ringInfoBean.getPrice_icon())) {
            priceIcon.setVisibility(View.GONE);
        } else {
            RensaVioImageLoader.getInstance().displayDefault(this, ringInfoBean.getPrice_icon(), priceIcon);
            priceIcon.setVisibility(View.VISIBLE);
        }
        // The SVGA animation plays in dynamicImage over the static ringImage; once it loads, the
        // static image is hidden, and on error the static image stays as the only picture.
        SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, ringInfoBean.getImage_dynamic(), dynamicImage, new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onSuccess() {
                // Guards a late callback that finds ringImage unset, so setVisibility is never
                // called on null.
                if(ringImage == null){
                    return;
                }
                ringImage.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });
        // An empty name or tale keeps the previous text, while an empty price text below is
        // cleared to "", so a re-render can leave an older name but never an older price.
        if (StringUtils2.isNotEmpty(ringInfoBean.getName())) {
            nameText.setText(ringInfoBean.getName());
        }
        if (StringUtils2.isEmpty(ringInfoBean.getPrice_text())) {
            priceText.setText("");
        } else {
            priceText.setText(ringInfoBean.getPrice_text());
        }
        if (StringUtils2.isNotEmpty(ringInfoBean.getTale())) {
            taleText.setText(ringInfoBean.getTale());
        }
        // 显示戒指的各种属性
        showList.clear();
        // A null show_list leaves showList empty, which clears the attribute rows on the next
        // refresh.
        if (ringInfoBean.getShow_list() != null) {
            showList.addAll(ringInfoBean.getShow_list());
        }
        // Any attribute row of type "1" counts as brand; for example rows of types "2" and "1"
        // give isBrand true and a 19dp top margin on the give area, otherwise it gets 25dp.
        boolean isBrand = false;
        if (ListUtils.isNotEmpty(showList)) {
            for (ShowListBean bean : showList) {
                if ("1".equals(bean.getType())) {
                    isBrand = true;
                    break;
                }
            }
        }
        ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) giveLayout.getLayoutParams();
        if (isBrand) {
            mLayoutParams.topMargin = DensityUtils.dp2px(this, 19);
        } else {
            mLayoutParams.topMargin = DensityUtils.dp2px(this, 25);
        }
        giveLayout.setLayoutParams(mLayoutParams);
        // Needed because showList was changed in place above and the adapter is not told about it
        // any other way.
        adapter.notifyDataSetChanged();
        // Picks the owner label: empty sex means store mode; "0" gets the own-rings label only if
        // userId matches the signed-in user; "1" and "2" get gendered labels. Anything else,
        // including "0" for a different user, falls to the neutral label. onClick uses the same
        // branches for its targets.
        if (StringUtils2.isEmpty(sex)) {
            ownerText.setText("戒指商城");
        } else if ("0".equals(sex) && ApplicationBase.getUserInfo() != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getUserid()) &&
            !StringUtils2.isEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
            ownerText.setText("我拥有的戒指");
        } else if ("1".equals(sex)) {
            ownerText.setText("他拥有的戒指");
        } else if ("2".equals(sex)) {
            ownerText.setText("她拥有的戒指");
        } else {
            ownerText.setText("TA拥有的戒指");
        }
        // 不显示送戒指
        if (StringUtils2.isNotEmpty(ringInfoBean.getIs_limited()) && ringInfoBean.getIs_limited().equals("1") && isShowBuy) {
            setGiveButtonVisible(false);
        }
        // The corner mark shows if either its icon or its text is set; the tag stored on the
        // layout is what the corner_mark_layout click passes to ConfigResponseParser.
        if (ringInfoBean.getInfo_corner_mark() != null && (StringUtils2.isNotEmpty(ringInfoBean.getInfo_corner_mark().getIcon()) || StringUtils2.isNotEmpty(ringInfoBean.getInfo_corner_mark().getText()))) {
            cornerMarkLayout.setVisibility(View.VISIBLE);
            cornerMarkLayout.setTag(ringInfoBean.getInfo_corner_mark().getTag());
            if (StringUtils2.isNotEmpty(ringInfoBean.getInfo_corner_mark().getIcon())) {
                cornerIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, ringInfoBean.getInfo_corner_mark().getIcon(), cornerIcon, 0);
            } else {
                cornerIcon.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(ringInfoBean.getInfo_corner_mark().getText())) {
                cornerText.setVisibility(View.VISIBLE);
                cornerText.setText(ringInfoBean.getInfo_corner_mark().getText());
            } else {
                cornerText.setVisibility(View.GONE);
            }
        } else {
            cornerMarkLayout.setVisibility(View.GONE);
        }
        // Runs before the expiry and marry branches and reads giveButton's current visibility, so
        // the give button must already be in its final state.
        updateGiveButton(ringInfoBean);
        // An expired ring (is_expired "1") hides both action areas; the expiry row shows only with
        // non-empty tips, and its icon is optional within it.
        if ("1".equals(ringInfoBean.getIs_expired())) {
            marryLayout.setVisibility(View.GONE);
            giveLayout.setVisibility(View.GONE);
            cornerMarkLayout.setBackgroundResource(2131236675);
            if (StringUtils2.isNotEmpty(ringInfoBean.getExpired_tips())) {
                expiredLayout.setVisibility(View.VISIBLE);
                expiredText.setText(ringInfoBean.getExpired_tips());
                if (StringUtils2.isNotEmpty(ringInfoBean.getExpired_icon())) {
                    expiredIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, ringInfoBean.getExpired_icon(), expiredIcon, 0);
                } else {
                    expiredIcon.setVisibility(View.GONE);
                }
            } else {
                expiredLayout.setVisibility(View.GONE);
            }
        } else {
            // A live ring resets the corner background and hides the expiry row, so a bean
            // rendered after an expired one does not keep expired styling.
            cornerMarkLayout.setBackgroundResource(2131236676);
            expiredLayout.setVisibility(View.GONE);
            // A marry button with text replaces the give area; its tag drives the marry_btn branch
            // in onClick.
            if (ringInfoBean.getMarry_button() != null && StringUtils2.isNotEmpty(ringInfoBean.getMarry_button().getText())) {
                giveLayout.setVisibility(View.GONE);
                marryLayout.setVisibility(View.VISIBLE);
                marryButton.setText(ringInfoBean.getMarry_button().getText());
                marryButton.setTag(ringInfoBean.getMarry_button().getTag());
            } else {
                marryLayout.setVisibility(View.GONE);
                giveLayout.setVisibility(View.VISIBLE);
            }
        }
        // Checked last so that hide_send_bt "1" wins over updateGiveButton, which may have just
        // shown and wired the send button.
        if ("1".equals(ringInfoBean.getHide_send_bt())) {
            setViewVisible(false, sendButton);
            enableClick(false, sendButton);
        }

    }

    /**
     * 读取从其他页面跳转带过来的信息
     */
    private void readIntentExtras() {
        // Every getStringExtra here returns null when the caller did not pass the key, replacing
        // field defaults such as niceName "" and wearStatus "-1"; the later checks on these fields
        // go through StringUtils2 or a literal's equals.
        type = getIntent().getStringExtra("type");
        oid = getIntent().getStringExtra("oid");
        givePosition = getIntent().getStringExtra("give_oid");
        giveUserId = getIntent().getStringExtra("key_give_user_id");
        rid = getIntent().getStringExtra("rid");
        oidA = getIntent().getStringExtra("oid_a");
        oidB = getIntent().getStringExtra("oid_b");
        fromType = getIntent().getStringExtra("fromType");
        sex = getIntent().getStringExtra("sex");
        niceName = getIntent().getStringExtra("niceName");
        userId = getIntent().getStringExtra("userId");
        //是否显示购买
        isShowBuy = getIntent().getBooleanExtra("isShowBuy", false);
        //是否显示佩戴
        boolean isShowWear = getIntent().getBooleanExtra("isShowWear", false);
        //用于判断从戒指商城点进来的数据；如果从其他地方点进来则不展示
        boolean isRingStore = getIntent().getBooleanExtra("isRingStore", false);

        // startFromBuilder and startFromNetwork set this to true; other callers may omit it, which
        // makes onCreate load the ring again.
        isNetData = getIntent().getBooleanExtra("isNetData", false);

        // 戒指数据实体
        ringBean = (RingInfoBean) getIntent().getSerializableExtra("bean");

        wearStatus = getIntent().getStringExtra("wearStatus");

        ringUserId = getIntent().getStringExtra("KEY_USERID_RING");

        // Set before any rendering so that renderBean's limited-ring check and updateGiveButton
        // see the give button's final visibility.
        setGiveButtonVisible(isShowBuy);

        // isRingStore shows or hides the ring icon, owner text and store icon together and wires
        // or detaches their clicks.
        setActionsVisible(isRingStore);
        // Wear controls are touched only when a status was passed; for example "1" (worn) calls
        // setWearStatus(true), which shows the take-off label and stores "0" for the next request.
        if (StringUtils2.isNotEmpty(wearStatus)) {
            setWearButtonsVisible(isShowWear);
            setWearStatus(wearStatus.equals("1"));
        }

        // 如果有戒指数据实体，那么直接渲染
        if (ringBean != null) {
            // A fetched bean becomes current right away; any other bean is drawn as a preview
            // until the presenter's load result arrives.
            if (isNetData) {
                renderBean(ringBean, false);
            } else {
                renderBean(ringBean, true);

            }
        }
        // 如果有被赠送用户的id，那么就是赠送戒指
        if (StringUtils2.isNotEmpty(giveUserId)) {
            wearButton.setVisibility(View.GONE);
            giveButton.setText("赠送");
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sendButton.getLayoutParams();
            marginLayoutParams.width = DensityUtils.dp2px(this, 160);
            marginLayoutParams.rightMargin = 0;
            sendButton.setLayoutParams(marginLayoutParams);
            sendButton.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
            sendButton.setBackgroundResource(com.luck.picture.lib.R.drawable.common_shape_dialog_ok);
        }

    }


    /**
     * Called in onCreate after readIntentExtras, so rows rendered from the intent bean are already
     * in showList when the adapter is attached.
     */
    private void setupAdapter() {
        adapter.setItems(showList);
        RingDialogBinder binder = new RingDialogBinder();

        adapter.register(ShowListBean.class, binder);
        showRecyclerView.setAdapter(adapter);
    }


    /**
     * Acts only outside give mode and with the wear button hidden; when those conditions fail, the
     * send button is left as it is.
     */
    private void updateGiveButton(RingInfoBean data) {
        if (StringUtils2.isEmpty(giveUserId) && wearButton.getVisibility() == View.GONE) {
            // With a give_button config and a visible give button, the send button shows the
            // server's text and the give button shrinks to 124dp so both fit side by side; in all
            // other cases the send button is hidden and detached.
            if (data != null && data.getGive_button() != null) {
                if (giveButton.getVisibility() == View.VISIBLE) {
                    setViewVisible(true, sendButton);
                    enableClick(true, sendButton);
                    sendButton.setText(data.getGive_button().getText());
                    ViewGroup.LayoutParams layoutParams = giveButton.getLayoutParams();
                    layoutParams.width = DensityUtils.dp2px(this, 124);
                    giveButton.setLayoutParams(layoutParams);
                } else {
                    setViewVisible(false, sendButton);
                    enableClick(false, sendButton);
                }
            } else {
                setViewVisible(false, sendButton);
                enableClick(false, sendButton);
            }
        }
    }

    /**
     * Send and wear are shown, hidden, wired and detached as a pair.
     */
    private void setWearButtonsVisible(boolean isShowWear) {
        setViewVisible(isShowWear, sendButton);
        setViewVisible(isShowWear, wearButton);
        enableClick(isShowWear, sendButton);
        enableClick(isShowWear, wearButton);
    }

    /**
     * Hiding uses GONE, so the view leaves the layout instead of keeping its space.
     */
    private void setViewVisible(boolean isVisible, View view) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the opposite of the given state as the next request: true (worn) gives "0" with the
     * take-off label, false gives "1" with the put-on label.
     */
    public void setWearStatus(boolean status) {
        if (status) {
            wearStatus = "0";
            wearButton.setText("取消佩戴");
        } else {
            wearStatus = "1";
            wearButton.setText("佩戴");
        }
    }


    /**
     * 从构造器初始化该界面
     */
    public static void startFromBuilder(final Context context, final RingBuilderBean builder) {
        // RingInfoTask takes the ids in the order type, oid, rid, oid_a, oid_b, fromType, unlike
        // the launch methods, which take rid before oid.
        new RingInfoTask(
                new AsyncTaskCallback<RingInfoDataBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(RingInfoDataBean result) {
                        // A success with null result or null data launches nothing and shows no
                        // message.
                        if (result != null && result.getData() != null) {
                            // Passes isNetData true, so the opened page treats the fetched bean as
                            // current and skips its own load.
                            launchWithBean(builder.getType(), builder.getRid(), builder.getOid(), builder.getOid_a(), builder.getOid_b(), context,
                                builder.isRingStore(), result.getData(), builder.getFromType(), builder.getNiceName(), builder.getUserId(), builder.getSex(), true);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        if (netResult != null) {
                            ToastUtils.showToast(netResult.getMessage());
                        }
                    }
                }, builder.getType(), builder.getOid(), builder.getRid(), builder.getOid_a(), builder.getOid_b(), builder.getFromType()
        ).executeTask();
    }

    /**
     * 从网络请求获取数据过来，到戒指信息页面
     *
     * @param context 上下文
     */
    public static void start(final String type, final String rid, final String oid, final String oid_a, final String oid_b,
                             final Context context, final boolean isRingStore, String fromType) {
        // The empty userIdRing makes launchWithBeanAndUser leave out the KEY_USERID_RING extra.
        RingInfoActivity.startFromNetwork(type, rid, oid, oid_a, oid_b, context, isRingStore, fromType, "");
    }


    /**
     * 从网络请求获取数据
     */
    public static void startFromNetwork(final String type, final String rid, final String oid, final String oid_a, final String oid_b,
                                        final Context context, final boolean isRingStore, final String fromType, final String userIdRing) {
        new RingInfoTask(
                new AsyncTaskCallback<RingInfoDataBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(RingInfoDataBean result) {
                        if (result != null && result.getData() != null) {
                            // The start_ event is sent only after a success that carries data, and
                            // before the page is launched; a success without data sends no event
                            // at all.
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0118", "start_" + fromType));
                            // Goes through launchWithBeanAndUser, which puts no niceName, userId
                            // or sex extras, so the opened page reads them as null.
                            launchWithBeanAndUser(type, rid, oid, oid_a, oid_b, context, isRingStore, result.getData(), fromType, true, userIdRing);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        // Every failure sends the error_ event, whether or not a message is
                        // available for the toast.
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0118", "error_" + fromType));
                        if (netResult != null) {
                            ToastUtils.showToast(netResult.getMessage());
                        }
                    }
                }, type, oid, rid, oid_a, oid_b, fromType
        ).executeTask();
    }

    /**
     * 从页面跳转
     */
    public static void launchWithBean(String type, String rid, String oid, String oid_a, String oid_b,
                                      Context context, boolean isRingStore, RingInfoBean data, String fromType,
                                      String niceName, String userId, String sex, boolean isNetData) {
        // Puts no isShowBuy, isShowWear, wearStatus or give extras, so the page opens with its
        // buy, wear and give controls set from their defaults.
        Intent intent = new Intent(context, RingInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rid", rid);
        intent.putExtra("oid", oid);
        intent.putExtra("oid_a", oid_a);
        intent.putExtra("oid_b", oid_b);
        intent.putExtra("isRingStore", isRingStore);
        // The bean is read back in readIntentExtras with getSerializableExtra.
        intent.putExtra("bean", data);
        intent.putExtra("fromType", fromType);
        intent.putExtra("niceName", niceName);
        intent.putExtra("userId", userId);
        intent.putExtra("sex", sex);
        intent.putExtra("isNetData", isNetData);
        context.startActivity(intent);
    }

    /**
     * 含有用户ID的启动方法
     */
    public static void launchWithBeanAndUser(String type, String rid, String oid, String oid_a, String oid_b,
                                             Context context, boolean isRingStore, RingInfoBean data, String fromType, boolean isNetData, String userIdRing) {
        // Same extras as launchWithBean without niceName, userId and sex, plus KEY_USERID_RING
        // when a ring owner id is given; onClick forwards that id to RingStoreActivity.
        Intent intent = new Intent(context, RingInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rid", rid);
        intent.putExtra("oid", oid);
        intent.putExtra("oid_a", oid_a);
        intent.putExtra("oid_b", oid_b);
        intent.putExtra("isRingStore", isRingStore);
        intent.putExtra("bean", data);
        intent.putExtra("fromType", fromType);
        intent.putExtra("isNetData", isNetData);
        if (StringUtils2.isNotEmpty(userIdRing)) {
            intent.putExtra("KEY_USERID_RING", userIdRing);
        }
        context.startActivity(intent);
    }


    /**
     * Every wired view routes to this activity's onClick; detaching sets the listener to null, so
     * the click branch for that view cannot run.
     */
    private void enableClick(boolean isEnable, View button) {
        if (isEnable) {
            button.setOnClickListener(this);
        } else {
            button.setOnClickListener(null);
        }
    }

    /**
     * Views fetched through findViewByIdOrThrow fail at once with their id in the message; the
     * rest use plain findViewById.
     */
    private void initView() {
        bgImage = findViewByIdOrThrow(R.id.bg_img);
        nameText = findViewByIdOrThrow(R.id.name_txt);
        priceIcon = findViewByIdOrThrow(R.id.price_icon);
        priceText = findViewByIdOrThrow(R.id.price_txt);

        typeImage = findViewByIdOrThrow(R.id.type_img);
        typeDescIcon = findViewByIdOrThrow(R.id.desc_icon);
        taleText = findViewByIdOrThrow(R.id.tale_txt);
        showRecyclerView = findViewByIdOrThrow(R.id.show_recycler);
        giveButton = findViewByIdOrThrow(R.id.give_btn);
        sendButton = findViewByIdOrThrow(R.id.send_btn);
        wearButton = findViewByIdOrThrow(R.id.wear_btn);
        ringIcon = findViewByIdOrThrow(R.id.ring_icon);
        ownerText = findViewByIdOrThrow(R.id.ring_owner_txt);
        storeIcon = findViewByIdOrThrow(R.id.ring_store_icon);

        ringImage = findViewByIdOrThrow(R.id.ring_img_img);
        dynamicImage = findViewByIdOrThrow(R.id.ring_img_dynamic);
        // Giving the content area a listener makes it consume taps; its id has no case in onClick,
        // so the tap ends in default and does not reach ring_root_view, whose tap closes the page.
        findViewById(R.id.ring_info_content).setOnClickListener(this);
        rootLayout = findViewByIdOrThrow(R.id.ring_root_view);
        rootLayout.setOnClickListener(this);
        giveLayout = findViewById(R.id.give_action_layout);
        marryLayout = findViewById(com.luck.picture.lib.R.id.action_layout);
        marryButton = findViewById(R.id.marry_btn);
        marryButton.setOnClickListener(this);
        cornerMarkLayout = findViewById(R.id.corner_mark_layout);
        cornerMarkLayout.setOnClickListener(this);
        cornerIcon = findViewById(R.id.corner_mark_icon);
        cornerText = findViewById(R.id.corner_mark_text);

        expiredLayout = findViewById(R.id.expired_key_layout);
        expiredIcon = findViewById(R.id.expired_key_icon);
        expiredText = findViewById(R.id.ring_expired_key);
    }


    /**
     * Returns the view cast to the caller's type; the cast is unchecked, so a wrong target type
     * only fails where the result is assigned.
     */
    public <T extends View> T findViewByIdOrThrow(int id) {
        View view = this.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(id) + " doesn't exist");
        } else {
            return (T) view;
        }
    }

    @Override
    public void setPresenter(RingPresenter presenter) {
        // onCreate calls presenter.start() right after constructing RingPresenterImpl, so this
        // must have run by then or that call fails on null.
        this.presenter = presenter;
    }

    @Override
    public void onFollowResult(OperationBean bean, boolean isFollow) {
        if (currentBean != null) {
            // A true result continues the give flow: a give_button tag starting with the
            // gift_user_choose prefix opens FriendsActivity in mode 2 with the confirm dialog and
            // the ring, and any other tag is passed to ConfigResponseParser.
            if (isFollow) {
                if (currentBean.getGive_button() != null) {
                    String tag = StringUtils2.emptyIfNull(currentBean.getGive_button().getTag());
                    if (tag.startsWith("obdario://gift_user_choose")) {
                        Intent intent = new Intent(this, FriendsActivity.class);
                        intent.putExtra("FRIEND_MODE", 2);
                        intent.putExtra("CURRENT_PAGE", true);
                        intent.putExtra("CONFIRM_DIALOG", currentBean.getGive_button().getDialog());
                        intent.putExtra("fromPage", RingInfoActivity.class.getName());
                        intent.putExtra("bean", currentBean);
                        startActivity(intent);
                    } else {
                        ConfigResponseParser.jumpByTag(currentBean.getGive_button().getTag(), this);
                    }
                }
            } else {
                // A false result closes the page and broadcasts currentBean as EVENT_CODE_0142
                // when go_buy is "1", or as EVENT_CODE_0099 otherwise.
                finish();
                if (bean != null && "1".equals(bean.getGo_buy())) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0142", currentBean));
                } else {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0099", currentBean));
                }
            }
        }
    }

    /**
     * Public so the intent handling and renderBean can switch the give button; visibility and
     * click wiring always change together.
     */
    public void setGiveButtonVisible(boolean isVisible) {
        setViewVisible(isVisible, giveButton);
        enableClick(isVisible, giveButton);
    }

    /**
     * The three store shortcuts share one onClick branch, so they are shown and wired together.
     */
    public void setActionsVisible(boolean isVisible) {
        setViewVisible(isVisible, ringIcon);
        setViewVisible(isVisible, ownerText);
        setViewVisible(isVisible, storeIcon);
        enableClick(isVisible, ringIcon);
        enableClick(isVisible, ownerText);
        enableClick(isVisible, storeIcon);
    }


    @Override
    public void onNetError(NetResult errorResult) {
    }

    @Override
    public void onReportSuccess(OperationBean result) {
        // After the toast, two refresh events are sent; the me_ event then carries currentBean's
        // image only when wearStatus is "1", the value the wear button sends to put a ring on, and
        // an empty string otherwise, before the page closes.
        ToastUtils.showToast(result.content);
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0100"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));

        if ("1".equals(wearStatus)) {
            if (currentBean != null) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_012", currentBean.getImage()));
            } else {
                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_012", ""));
            }
        } else {
            EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_012", ""));
        }
        finish();
    }

    @Override
    public void showRingList(RingInfoDataBean list) {
        // A null list is ignored, and a null data inside it is ignored by renderBean, so
        // currentBean keeps its earlier value.
        if (list == null) {
            return;
        }
        // Renders as current, which sets currentBean and enables the actions.
        renderBean(list.getData(), false);
    }

    @Override
    public void showRingInfo(RingInfoDataBean info) {
        // Needs currentBean for the copied fields, so a response that arrives before any current
        // render is dropped.
        if (info == null || info.getData() == null || currentBean == null) return;
        // The chat payload copies the display fields from currentBean but takes oid from the
        // response's new_oid, so it points at the ring as it is after the give.
        RingInfoBean bean = new RingInfoBean();
        bean.setTale(currentBean.getTale());
        bean.setImage(currentBean.getImage());
        bean.setImage_dynamic(currentBean.getImage_dynamic());
        bean.setName(currentBean.getName());
        bean.setOid(info.getData().getNew_oid());
        bean.setRid(currentBean.getRid());
        // The text goes along with the ring payload in the chat message sent to giveUserId.
        ChatModuleManager.getInstance().sendRingMessage(giveUserId, "此条消息仅支持高版本查看，请升级版本", bean);
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0100"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
        ToastUtils.showToast(info.content);

        // An optional follow-up tag from the response is opened before the page closes.
        if (StringUtils2.isNotEmpty(info.getData().getTag())) {
            ConfigResponseParser.jumpByTag(info.getData().getTag(), this);
        }
        finish();
    }

    @Override
    public void onDeleteSuccess(OperationBean result) {
        // A null result does nothing; a result without data only shows its content as a toast.
        if (result != null) {
            if (result.getData() != null) {
                // errno 0 shows the server's popup; without a popup or without buttons it stops
                // here.
                if (result.errno == 0) {
                    PopupInfo.PopupInfoBean dialogInfo = result.getData().getPopup_info();
                    if (dialogInfo == null) return;
                    if (dialogInfo.getButton() == null || dialogInfo.getButton().size() == 0) {
                        return;
                    }
                    // One button gives an ok dialog with that text on the left; two or more give
                    // ok_cancel with button 1 on the left and button 0 on the right, for example
                    // buttons A and B give left B and right A.
                    String leftBtnText = dialogInfo.getButton().get(0).getText();
                    String rightBtnText = null;
                    DialogEnum.DialogType dialogType = DialogEnum.DialogType.ok;
                    if (dialogInfo.getButton().size() > 1) {
                        rightBtnText = dialogInfo.getButton().get(0).getText();
                        leftBtnText = dialogInfo.getButton().get(1).getText();
                        dialogType = DialogEnum.DialogType.ok_cancel;
                    }

                    // In give mode with a current ring, the popup, ring and give ids are handed to
                    // CommonDialogActivity with index 6, and this page closes instead of showing
                    // its own dialog.
                    if (currentBean != null && StringUtils2.isNotEmpty(giveUserId)) {
                        Intent intent = new Intent(ApplicationBase.instance, CommonDialogActivity.class);
                        intent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 6);
                        intent.putExtra("oid", oid);
                        intent.putExtra("give_oid", givePosition);
                        intent.putExtra("RingInfoBean", currentBean);
                        intent.putExtra("ring_popop", dialogInfo);
                        intent.putExtra("key_give_user_id", giveUserId);
                        startActivity(intent);
                        finish();
                        return;
                    }

                    CustomObdarioDialogs dlg = new CustomObdarioDialogs(this);
                    dlg.setTitle(dialogInfo.getTitle());
                    dlg.setSubTitle(dialogInfo.getTitle_sub());
                    dlg.setCancelable(true);
                    dlg.setButtonTexts(leftBtnText, rightBtnText, null);
                    // Only an ok pick acts; any other pick leaves the dialog to its own handling.
                    dlg.setDialogListener(dialogType, (pick, dialog, which, isCheck) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            dlg.dismiss();
                            boolean flag = false;
                            // With give mode and a current ring, ok calls giveRing; otherwise it
                            // opens FriendsActivity with the ring and ids, marking MyRingActivity
                            // as the origin, and closes this page.
                            if (currentBean != null && StringUtils2.isNotEmpty(giveUserId)) {
                                presenter.giveRing(oid, giveUserId, givePosition);
                                flag = true;
                            }
                            if (!flag) {
                                Intent intent = new Intent(this, FriendsActivity.class);
                                intent.putExtra("name", "intimacy");
                                intent.putExtra("fromPage", MyRingActivity.class.getName());
                                intent.putExtra("bean", currentBean);
                                intent.putExtra("oid", oid);
                                intent.putExtra("give_oid", givePosition);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    dlg.show();
                } else {
                    if (result.getData() != null) {
                        // A non-zero errno sends the data as JSON to CommonDialogActivity index 1;
                        // the start goes through the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(ApplicationBase.instance, CommonDialogActivity.class);
                        intent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 1);
                        intent.putExtra("KEY_COMMONDIALOG_RESBODY", jsonHelper.toJson(result.getData()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationBase.instance.startActivity(intent);
                        finish();
                    }
                }

            } else {
                ToastUtils.showToast(result.content);
            }
        }
    }

    @Override
    public void onOperationError(OperationBean bean) {
        // errno 619 has its own dialog and skips the popup handling below.
        if (bean != null && bean.getErrno() == 619) {
            CommonUtils.showCommonDialog(this);
            return;
        }
        // A popup is shown only for errno 112 and 111; other codes, or a missing popup, show
        // nothing.
        if (bean != null && bean.getData() != null && bean.getData().getPopup_info() != null) {
            PopupInfo baseResponse = bean.getData();
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
            if (StringUtils2.isNotEmpty(baseResponse.getPopup_info().getTitle())) {
                customObdarioDialogs.setTitle(baseResponse.getPopup_info().getTitle());
            }
            if (StringUtils2.isNotEmpty(baseResponse.getPopup_info().getTitle_sub())) {
                customObdarioDialogs.setSubTitle(baseResponse.getPopup_info().getTitle_sub());
            }
            customObdarioDialogs.setCancelable(true);
            // For 112, two or more buttons make an ok_cancel dialog whose ok jumps through
            // ConfigResponseParser and whose every pick dismisses it; with fewer buttons the
            // dialog still shows, with only its titles.
            if (bean.getErrno() == 112) {
                if (baseResponse.getPopup_info().getButton() != null && baseResponse.getPopup_info().getButton().size() >= 2) {
                    String cancelstr = baseResponse.getPopup_info().getButton().get(1).getText();
                    String okStr = baseResponse.getPopup_info().getButton().get(0).getText();
                    customObdarioDialogs.setButtonTexts(cancelstr, okStr, null);
                    customObdarioDialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, (pick, dialog, which, isCheck) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            String okTag = baseResponse.getPopup_info().getButton().get(1).getTag();
                            ConfigResponseParser.jumpByTag(okTag, this);
                        }
                        customObdarioDialogs.dismiss();
                    });
                }
                customObdarioDialogs.show();
            } else if (bean.getErrno() == 111 && baseResponse.getPopup_info().getButton() != null && baseResponse.getPopup_info().getButton().size() >= 1) {
                String okStr = baseResponse.getPopup_info().getButton().get(0).getText();
                customObdarioDialogs.setButtonTexts(null, okStr, null);
                customObdarioDialogs.setDialogListener(DialogEnum.DialogType.cancel, (pick, dialog, position, isCheck) -> {
                    customObdarioDialogs.dismiss();
                });
                customObdarioDialogs.show();
            }
        }

    }

    @Override
    public void onCommentSuccess(OperationBean result) {
        // Applies the same errno 619, 112 and 111 handling as onOperationError, so a comment
        // result can also carry a blocking popup.
        if (result != null && result.getErrno() == 619) {
            CommonUtils.showCommonDialog(this);
            return;
        }
        if (result != null && result.getData() != null && result.getData().getPopup_info() != null) {
            PopupInfo baseResponse = result.getData();
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
            if (StringUtils2.isNotEmpty(baseResponse.getPopup_info().getTitle())) {
                customObdarioDialogs.setTitle(baseResponse.getPopup_info().getTitle());
            }
            if (StringUtils2.isNotEmpty(baseResponse.getPopup_info().getTitle_sub())) {
                customObdarioDialogs.setSubTitle(baseResponse.getPopup_info().getTitle_sub());
            }
            customObdarioDialogs.setCancelable(true);
            // 112 with two or more buttons gives ok_cancel, where ok jumps through
            // ConfigResponseParser; with fewer buttons the dialog shows its titles only.
            if (result.getErrno() == 112) {
                if (baseResponse.getPopup_info().getButton() != null && baseResponse.getPopup_info().getButton().size() >= 2) {
                    String cancelstr = baseResponse.getPopup_info().getButton().get(1).getText();
                    String okStr = baseResponse.getPopup_info().getButton().get(0).getText();
                    customObdarioDialogs.setButtonTexts(cancelstr, okStr, null);
                    customObdarioDialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, (pick, dialog, which, isCheck) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            String okTag = baseResponse.getPopup_info().getButton().get(1).getTag();
                            ConfigResponseParser.jumpByTag(okTag, this);
                        }
                        customObdarioDialogs.dismiss();
                    });
                }
                customObdarioDialogs.show();
            } else if (result.getErrno() == 111 && baseResponse.getPopup_info().getButton() != null && baseResponse.getPopup_info().getButton().size() >= 1) {
                String okStr = baseResponse.getPopup_info().getButton().get(0).getText();
                customObdarioDialogs.setButtonTexts(null, okStr, null);
                customObdarioDialogs.setDialogListener(DialogEnum.DialogType.cancel, (pick, dialog, position, isCheck) -> {
                    customObdarioDialogs.dismiss();
                });
                customObdarioDialogs.show();
            }
        }
    }

    @Override
    public void onPraiseSuccess(OperationBean result) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The close button is wired in onCreate and the root view in initView; taps on the
            // content area stop there, so only taps outside it or on close end the page.
            case R.id.close_btn:
            case R.id.ring_root_view:
                finish();
                break;
            case R.id.corner_mark_layout:
                // The tag was stored by renderBean; a non-string tag does nothing.
                if (view.getTag() instanceof String) {
                    String tag = (String) view.getTag();
                    ConfigResponseParser.jumpByTag(tag, this);
                }
                break;
            case R.id.ring_store_icon:
            case R.id.ring_icon:
            case R.id.ring_owner_txt:
                // Uses the same branches as the owner label in renderBean: store mode opens
                // RingStoreActivity with the owner id if known, the signed-in user's own rings
                // open through CommonUtils, another user with a userId opens OtherRingActivity,
                // and anything else falls back to the store.
                if (StringUtils2.isEmpty(sex)) {
                    Intent intent = new Intent(this, RingStoreActivity.class);
                    if (StringUtils2.isNotEmpty(ringUserId)) {
                        intent.putExtra("KEY_USERID_RING", ringUserId);
                    }
                    startActivity(intent);
                } else if ("0".equals(sex) && ApplicationBase.getUserInfo() != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getUserid()) &&
                    !StringUtils2.isEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    CommonUtils.openMyRing(this, false);
                } else if (!StringUtils2.isEmpty(userId) && !StringUtils2.isEmpty(sex)) {
                    Intent intent = new Intent(this, OtherRingActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("nickName", niceName);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, RingStoreActivity.class);
                    if (StringUtils2.isNotEmpty(ringUserId)) {
                        intent.putExtra("KEY_USERID_RING", ringUserId);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.marry_btn:
                if (view.getTag() instanceof String) {
                    String tag = (String) view.getTag();
                    // A confirm tag returns rid to the caller with RESULT_OK and then closes; wear
                    // and unwear tags send the oid parsed from the tag and return without closing,
                    // leaving the page open for the result callback.
                    if (tag.startsWith("obdario://tag_confirm")) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("rid", rid);
                        setResult(RESULT_OK, returnIntent);
                    } else if (tag.startsWith("obdario://ring_wear")) {
                        String ringOid = ConfigResponseParser.getParam(tag, "oid");
                        presenter.wearRing(ringOid, "1");
                        return;
                    } else if (tag.startsWith("obdario://ring_unwear")) {
                        String ringOid = ConfigResponseParser.getParam(tag, "oid");
                        presenter.wearRing(ringOid, "0");
                        return;
                    } else {
                        // Any other string tag is opened by ConfigResponseParser, and the page
                        // closes after it; a non-string tag only closes the page.
                        ConfigResponseParser.jumpByTag(tag, this);
                    }
                }
                finish();
                break;
            case R.id.wear_btn:
                // The wear, send and give branches all check the network and a current ring first,
                // returning early with a toast or silently.
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtils.showToast("网络异常，请检查网络");
                    return;
                }
                if (currentBean == null)
                    return;
                // Sends the status stored by setWearStatus, which is the opposite of the state
                // shown.
                presenter.wearRing(oid, wearStatus);
                break;
            case R.id.send_btn:
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtils.showToast("网络异常，请检查网络");
                    return;
                }
                if (currentBean == null)
                    return;

                // In give mode, send always goes through sendRing with "give" and the give
                // position.
                if (StringUtils2.isNotEmpty(giveUserId)) {
                    presenter.sendRing(oid, "", "give", givePosition);
                    return;
                }

                // Outside give mode a known oid, or no give_button config, sends the owned ring;
                // only with an empty oid and a give_button does it buy with the flag true, passing
                // giveUserId, which is empty or null here.
                if (!StringUtils2.isEmpty(oid) || currentBean.getGive_button() == null) {
                    presenter.sendRing(oid, "", "", givePosition);
                } else {
                    presenter.buyRing(currentBean.getRid(), giveUserId, true);
                }
                break;
            case R.id.give_btn:
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtils.showToast("网络异常，请检查网络");
                    return;
                }
                if (currentBean == null)
                    return;
                // The give button always buys through the presenter with the flag false, using the
                // current ring's rid.
                presenter.buyRing(currentBean.getRid(), giveUserId, false);
                break;
            default:
                break;
        }
    }


    /**
     * 收到戒指页面关闭事件时结束本页面
     *
     * @param event EventBus 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // The base handler runs first for every event; this page only adds the close on
        // EVENT_CODE_0198 with the string "ring" and ignores other codes or data types.
        super.onMessageEvent(event);
        if ("EVENT_CODE_0198".equals(event.getCode())) {
            if (event.getData() instanceof String) {
                if ("ring".equals((String) event.getData())) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which throws for any required view it cannot
        // find.
        setContentView(2131493811);
        // 构造时会通过 setPresenter 回传给本页面
        new RingPresenterImpl(this);
        // Runs after the constructor has passed the presenter back through setPresenter.
        presenter.start();
        // Views must exist before readIntentExtras, which renders and changes buttons.
        initView();
        readIntentExtras();
        // 数据不是网络请求得来的，需要网络请求
        if (!isNetData) {
            // Loads with the same id order as RingInfoTask; the answer arrives in showRingList and
            // becomes currentBean.
            presenter.loadRingInfo(type, oid, rid, oidA, oidB, fromType);
        }
        // Attached after readIntentExtras, so any rows rendered from the intent bean are already
        // in the list.
        setupAdapter();
        // The close button is looked up with the throwing helper and only wired here, after the
        // rest of the setup.
        enableClick(true, findViewByIdOrThrow(R.id.close_btn));
        ViewHelper.getInstance().decorateView(cornerMarkLayout);
    }

    @Override
    protected void onDestroy() {
        // Releases the SVGA resources held for this activity before the base teardown runs.
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();

        // Null-checked so teardown still completes if the presenter was never set.
        if (presenter != null) {
            presenter.release();
        }
        // The onDestroy_ event carries fromType so listeners can tell which caller's page ended.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0118", "onDestroy_" + fromType));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause that is not a finish sends onPause_ with fromType; a finishing pause sends the
        // fixed onPause_finish without it.
        if (!isFinishing()) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0118", "onPause_" + fromType));
        } else {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0118", "onPause_finish"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including the first one after onCreate.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0118", "onResume_" + fromType));
    }


}
