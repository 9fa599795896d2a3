/*
 * Shows the user's charge settings as a list of grouped switch and value rows, and sends each
 * change to the presenter. onCreate first renders the per-user cached summary, then asks the
 * presenter for a fresh one, which showChargeSummary caches and renders again. Toggles and picker
 * choices update the ChargeBean in place, refresh the adapter and call presenter.loadChargeDetail.
 * The presenter answers through showChargeDetail, which patches the matching rows, broadcasts DND
 * or video state and reloads the summary. Turning certain keys off first asks for confirmation,
 * using popup buttons that the latest summary supplies.
 */
package com.obdario.more.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.more.presenter.ChargeView;
import com.obdario.more.presenter.MorePresenter;
import com.obdario.more.presenter.MorePresenterImpl;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.more.entity.ChargeBean;
import com.obdario.more.entity.ChargeDataBean;
import com.obdario.more.entity.ChargeListBean;
import com.obdario.more.entity.ChargeSelectBean;
import com.obdario.more.view.adapter.ChargeEmptyBinder;
import com.obdario.more.view.adapter.ChargeListBinder;
import com.obdario.more.view.adapter.ChargeTipsBinder;
import com.obdario.picker.OptionsPicker;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChargeSettingActivity extends BaseObdaRioActivity implements ChargeView {

    private CommonTitleView titleView;

    /**
     * Backing list shared with the adapter: one ChargeListBean per group, then an empty-string
     * separator, then the bottom-text strings.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();

    private RecyclerView recyclerView;

    private MorePresenter presenter;

    private GsonParser json = new GsonParser();

    /**
     * Popup buttons from the most recent summary; while one is null, switching its key off takes
     * effect with no confirmation dialog.
     */
    private DialogButton dndButton;

    private DialogButton videoPopupButton;

    private DialogButton videoInvitePopupButton;

    /**
     * Display names for the option picker, rebuilt on each showValuePicker call.
     */
    private List<ChargeSelectBean> selectList;

    /**
     * Created lazily by createFacePopup and shared with the tips binder; releaseFacePopup stops it
     * in onDestroy.
     */
    private FaceGifHelper facePopup;

    /**
     * Every server-side change funnels through here; if no presenter has been set, the change
     * stays local only.
     */
    private void updateSwitch(String value, String key) {
        if (null != presenter) {
            presenter.loadChargeDetail(value, key);
        }
    }

    /**
     * 获取本地缓存数据
     */
    private void loadCachedCharges() {
        // The key includes the user id, so each account reads only its own snapshot, the one
        // written by showChargeSummary.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_CHARGE_LIST" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(json)) {
            ChargeDataBean chargeBean = this.json.parse(json, ChargeDataBean.class);
            if (null != chargeBean && null != chargeBean.getData()) {
                showChargeData(chargeBean);
            }
        }
    }

    private void initTitle() {
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("收费设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> finish());
    }

    /**
     * Rebuilds items from scratch, so rows patched earlier are replaced by the new data. The three
     * popup buttons are overwritten even when the new data has none, which turns their
     * confirmations off.
     */
    private void showChargeData(ChargeDataBean data) {
        if (null == data || ListUtils.isEmpty(data.getData())) return;
        if (ListUtils.isEmpty(data.getData())) return;
        videoPopupButton = data.getVideo_popup();
        dndButton = data.getVoice_popup();
        videoInvitePopupButton = data.getVideo_invite_popup();
        items.clear();
        for (List<ChargeBean> cs : data.getData()) {
            ChargeListBean temp = new ChargeListBean();
            temp.setData(cs);
            items.add(temp);
        }
        // The empty string is sent to ChargeEmptyBinder by the linker and separates the groups
        // from the tips. Example: 2 groups and 3 bottom texts give 6 items, namely 2 lists, 1
        // separator and 3 tips.
        items.add("");
        items.addAll(data.getBottom_text());
        adapter.notifyDataSetChanged();
    }

    private void setSelectList(List selectList) {
        this.selectList = selectList;
    }

    /**
     * Picks the confirmation popup by key; any other key, or a key without a popup, returns
     * without showing anything.
     */
    private void showConfirmDialog(ChargeBean bean) {
        DialogButton dialogButton = null;
        if ("dndenable".equals(bean.getKey())) {
            dialogButton = dndButton;
        } else if ("video_switch".equals(bean.getKey())) {
            dialogButton = videoPopupButton;
        } else if ("video_invite".equals(bean.getKey())) {
            if (null != videoInvitePopupButton) {
                dialogButton = videoInvitePopupButton;
            }
        }
        if (null == dialogButton) {
            return;
        }
        DialogButtonHandler dialogHandler = new DialogButtonHandler();
        dialogHandler.setResultCallback(new ResultCallback() {
            @Override
            public void callback(int type, Object result) {

            }

            @Override
            public void callback(int type, Object request, Object result, Object extra) {
                // Only the button tagged as confirm acts, so cancelling leaves the switch on, as
                // the check listener set it. For video_invite the local switch_value is left alone
                // and only the request is sent.
                if (extra instanceof DialogButton) {
                    if ("obdario://tag_confirm".equals(((DialogButton) extra).getTag())) {
                        if (!"video_invite".equals(bean.getKey())) {
                            bean.setSwitch_value("0");
                        }
                        updateSwitch("0", bean.getKey());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        dialogHandler.handleDialogButton(this, 5, "", dialogButton);
    }

    /**
     * Finds the index of the current value by matching cid. Example: cids [a, b, c] with value "b"
     * give temp 1. If nothing matches, temp stays -1 and is clamped to 0. If cids repeat, the last
     * match wins.
     */
    private void showValuePicker(ChargeBean item, String title) {
        if (null == item) {
            return;
        }
        int temp = -1;
        ArrayList list = new ArrayList();
        for (ChargeSelectBean bean : item.getValue_list()) {
            if (bean.getCid().equals(item.getValue())) {
                temp = item.getValue_list().indexOf(bean);
            }
            list.add(bean.getName());
        }
        if (temp <= 0) {
            temp = 0;
        }
        setSelectList(list);
        // An empty value_list leaves selectList empty, so no picker opens.
        if (null == selectList || selectList.size() <= 0) return;
        OptionsPicker.OptionsPickerBuilder optionsPickerBuilder = OptionsPicker.OptionsPickerBuilder.create(this, (options1, option2, options3, v) -> {
            // When offline, the choice is dropped without a message and the row keeps its old
            // value.
            if (!NetworkUtils.isNetworkConnected(this)) return;
            if (options1 <= item.getValue_list().size() - 1) {
                ChargeSelectBean bean = item.getValue_list().get(options1);
                item.setValue(bean.getCid());
                item.setValue_desc(bean.getDesc());
                // The row is updated locally at once, and the request goes out 200 ms later on the
                // RecyclerView's handler.
                recyclerView.postDelayed(() -> updateSwitch(bean.getCid(), item.getKey()), 200);
                adapter.notifyDataSetChanged();
            }
        }, getWindow());
        optionsPickerBuilder.setSelectOptions(temp < 0 ? 0 : temp, 1, 0);
        optionsPickerBuilder.setInterceptClick(true);
        optionsPickerBuilder.setTitleText(title);
        OptionsPicker optionsPicker = optionsPickerBuilder.build();
        optionsPicker.setPicker(selectList);
        optionsPicker.show();
    }

    private void initRecyclerview() {
        adapter.setItems(items);
        ChargeListBinder listBinder = new ChargeListBinder();
        // isChecked is the state the switch was moved to, and each branch below either reverts it,
        // defers it to a dialog or sends it.
        listBinder.setCheckListener((isChecked, item) -> {

            if (!(item instanceof ChargeBean)) {
                return;
            }

            ChargeBean chargeBean = (ChargeBean) item;

            if (!NetworkUtils.isNetworkConnected(this)) {
                // When offline, the row is put back to its previous state, "0" if it had just been
                // checked, and the user gets a toast.
                chargeBean.setSwitch_value(isChecked ? "0" : "1");
                adapter.notifyDataSetChanged();
                ToastUtils.showTip("网络异常，请检查网络");
                return;
            }

            // Turning off a key that has a popup keeps the row at "1" until the user confirms;
            // showConfirmDialog then sets "0" and sends it.
            if (!isChecked) {
                if ("dndenable".equals(chargeBean.getKey()) && null != dndButton) {
                    chargeBean.setSwitch_value("1");
                    adapter.notifyDataSetChanged();
                    showConfirmDialog(chargeBean);
                    return;
                }
                if ("video_switch".equals(chargeBean.getKey()) && null != videoPopupButton) {
                    chargeBean.setSwitch_value("1");
                    adapter.notifyDataSetChanged();
                    showConfirmDialog(chargeBean);
                    return;
                }
                if ("video_invite".equals(chargeBean.getKey()) && null != videoInvitePopupButton) {
                    chargeBean.setSwitch_value("1");
                    adapter.notifyDataSetChanged();
                    showConfirmDialog(chargeBean);
                    return;
                }
            }

            // video_invite rows never change their switch_value locally; their displayed state
            // changes only when a later summary is rendered.
            if (!"video_invite".equals(chargeBean.getKey())) {
                chargeBean.setSwitch_value(isChecked ? "1" : "0");
            }
            updateSwitch(isChecked ? "1" : "0", chargeBean.getKey());
            adapter.notifyDataSetChanged();
        });
        // The list binder hands on the tapped row's ChargeBean, not its own ChargeListBean.
        listBinder.setOnItemClickListener((com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener) (view, o) -> {
            if (o instanceof ChargeBean) {
                showValuePicker(((ChargeBean) o), "");
            }
        });

        // Every tips row shares the single FaceGifHelper from createFacePopup.
        ChargeTipsBinder tipsBinder = new ChargeTipsBinder(createFacePopup(this));

        ChargeEmptyBinder emptyBinder = new ChargeEmptyBinder();

        // String items go to one of two binders, with the linker returning index 1 (emptyBinder)
        // for an empty string and 0 (tipsBinder) otherwise.
        adapter
                .register(String.class)
                .to(tipsBinder, emptyBinder)
                .withLinker(new Linker<String>() {
                    @Override
                    public int index(int index, @NonNull String text) {
                        if (StringUtils2.isEmpty(text)) {
                            return 1;
                        }
                        return 0;
                    }
                });
        adapter.register(ChargeListBean.class, listBinder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        titleView = (CommonTitleView)findViewById(R.id.common_title);
        recyclerView = (RecyclerView)findViewById(R.id.charge_recyclerview);
        initTitle();
        initRecyclerview();
    }

    /**
     * Broadcasts the inverted flag: value "0" sends isopen 1, and any other number sends 0. For
     * example, "1" gives 0. A non-numeric value makes parseInt throw.
     */
    public void notifyDndChanged(String value) {
        if (!TextUtils.isEmpty(value)) {
            Intent intent = new Intent(BroadcastActions.ACTION_DND_SWITCH);
            intent.putExtra("isopen", (Integer.parseInt(value) == 0 ? 1 : 0));
            ApplicationBase.instance.sendBroadcast(intent);
            RxEventBus.getInstance().post("IICallService", new EventMsg(1, null));
        }
    }

    /**
     * Builds and starts the helper only once; later calls return the same instance, ignoring
     * mContext, until releaseFacePopup clears it.
     */
    public FaceGifHelper createFacePopup(Context mContext) {
        if (facePopup == null) {
            facePopup = new FaceGifHelper(mContext);
            facePopup.setFaceSize(R.color.common_c_0d0dff);
            facePopup.setAnimated(false);
            facePopup.setEnabled(true);
            facePopup.setBold(true);
            facePopup.startThread();
        }
        return facePopup;
    }

    @Override
    public void showChargeDetail(String value, String key, ChargeDataBean result) {
        if (null != result) {
            if (StringUtils2.isNotEmpty(result.getValue()) && StringUtils2.isNotEmpty(result.getValue_desc())) {
                for (Object data : items) {
                    if (data instanceof ChargeListBean) {
                        for (ChargeBean bean : ((ChargeListBean)data).getData()) {
                            if (key.equals(bean.getKey())) {
                                bean.setValue(result.getValue());
                                bean.setValue_desc(result.getValue_desc());
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
            if ("dndenable".equals(key)) {
                notifyDndChanged(value);
            }
            if ("video_switch".equals(key)) {
                notifyVideoChanged(value);
            }
            // A popup from the response is shown whether or not any rows were patched.
            if (null != result.getPop()) {
                new DialogButtonHandler().handleDialogButton(this, 0, "", result.getPop());
            }
            ToastUtils.show(result.content);
            if (null != presenter) {
                presenter.loadChargeSummary();
            }
        }
    }

    @Override
    public void showChargeError(NetResult netResult) {

    }

    @Override
    public void showChargeFailure(NetResult netResult) {

    }

    /**
     * Nulling the field lets a later createFacePopup build and start a fresh helper.
     */
    public void releaseFacePopup() {
        if (facePopup != null) {
            facePopup.clearCaches();
            facePopup.stopThread();
            facePopup = null;
        }
    }

    @Override
    public void setPresenter(MorePresenter presenter) {
        this.presenter = presenter;
    }

    public void notifyVideoChanged(String value) {
        if (!TextUtils.isEmpty(value)) {
            Intent intent = new Intent(BroadcastActions.ACTION_VIDEO_SWITCH);
            intent.putExtra("isopen", (Integer.parseInt(value) == 0 ? 1 : 0));
            ApplicationBase.instance.sendBroadcast(intent);
            RxEventBus.getInstance().post("IICallService", new EventMsg(1, null));
        }
    }

    @Override
    public void showChargeSummary(ChargeDataBean result) {
        if (null != result && null != result.getData()) {
            AppCacheDao.getInstance().saveJson("KEY_CHARGE_LIST" + AppSession.getInstance().getUserId(), json.toJsonString(result));
            showChargeData(result);
            if (null != result.getPop()) {
                new DialogButtonHandler().handleDialogButton(this, 0, "", result.getPop());
            }
        }
    }

    @Override
    public void showChargeRequestError(NetResult netResult) {
        // Request errors go to the base activity's handler, which is the only reaction to them
        // here.
        handleErrorAction(netResult);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_charge_setting);
        new MorePresenterImpl(this);
        initView();
        // The cached data is rendered before the network summary arrives, so the list is not blank
        // while loading.
        loadCachedCharges();
        presenter.loadChargeSummary();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The face helper thread is stopped before the presenter is told to clean up.
        releaseFacePopup();
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

}
