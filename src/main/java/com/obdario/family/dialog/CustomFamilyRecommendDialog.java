/*
 * Shows a recommendation dialog with a three-column grid of families, a title, a message, a close
 * icon and up to two buttons. Callers configure it with setRecommendBean, setForced and
 * setShowLayoutByDefault before showing it, because onCreate reads these fields once, first
 * through initView and then through bindData. Clicks on the buttons take one of several paths: a
 * secondary confirm popup, a tag passed to ConfigResponseParser, opening a web view for every
 * recommended family, or, in forced mode, a result sent to the base dialog's listener. Which path
 * runs depends on whether the bean carries any button labels.
 */
package com.obdario.family.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.family.adapter.binder.CommonFamilyRecommendBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@SuppressLint("NewApi")
public class CustomFamilyRecommendDialog extends BaseDialog implements View.OnClickListener {
    private View contentView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private LinearLayout actionLayout;
    private ImageView closeView;
    private TextView verifyButton;
    private TextView grayButton;
    private TextView titleView;
    private TextView tipsView;

    /**
     * Looked up by router path in the constructor; used only to open a web view for each
     * recommended family's id.
     */
    private IObdarioModuleSeivice moduleService;
    /**
     * Consulted only when show_recommend is neither "1" nor "0", to decide whether the bottom
     * action bar is shown.
     */
    private boolean showLayoutByDefault = true;
    /**
     * In forced mode the dialog cannot be cancelled, and a confirm click with no button labels
     * reports to the listener instead of opening families.
     */
    private boolean forced = false;
    /**
     * Read only in onCreate and onClick, so setting a new bean after the dialog has been created
     * does not refresh the views.
     */
    private CommonFamilyRecommendBean recommendBean;

    /**
     * The adapter is built over this same list, so the items bindData appends show up after
     * notifyDataSetChanged.
     */
    private List<CommonFamilyRecommendBean.CommonFamilyRecommendDataBean> familyList = new ArrayList<>();

    /**
     * The content view is inflated here, but its children are looked up only in onCreate, so the
     * view fields stay null until the dialog is first shown.
     */
    public CustomFamilyRecommendDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(2131493563, null);
        moduleService = (IObdarioModuleSeivice) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
    }

    private void bindData() {
        if (recommendBean != null) {
            if (ListUtils.isNotEmpty(recommendBean.getFamily_list())) {
                familyList.addAll(recommendBean.getFamily_list());
                adapter.notifyDataSetChanged();
            }
            titleView.setText(StringUtils2.emptyIfNull(recommendBean.getTitle()));
            tipsView.setText(StringUtils2.emptyIfNull(recommendBean.getMessage()));
            // The "1" value shows the grid and the action bar, and "0" hides both. Any other
            // value, null included, keeps the grid visible and lets showLayoutByDefault decide the
            // action bar; for example, null with showLayoutByDefault false shows the grid without
            // the bar.
            if ("1".equals(recommendBean.getShow_recommend())) {
                recyclerView.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
            } else if ("0".equals(recommendBean.getShow_recommend())) {
                recyclerView.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                if (showLayoutByDefault) {
                    actionLayout.setVisibility(View.VISIBLE);
                } else {
                    actionLayout.setVisibility(View.GONE);
                }
            }
            // The gray button starts hidden and becomes visible only when the labelled-button
            // branch gives it text.
            grayButton.setVisibility(View.GONE);
            // When the bean has either label, the back key can no longer cancel the dialog, and
            // each button is shown only if its own label is non-empty.
            if (hasButtonText()) {
                setCancelable(false);
                if (verifyButton != null) {
                    if (StringUtils2.isNotEmpty(recommendBean.getVerify_button_text())) {
                        verifyButton.setVisibility(View.VISIBLE);
                        verifyButton.setText(recommendBean.getVerify_button_text());
                    } else {
                        verifyButton.setVisibility(View.GONE);
                    }
                }
                if (verifyButton != null && grayButton != null) {
                    if (StringUtils2.isNotEmpty(recommendBean.getGray_button_text())) {
                        // With the confirm button gone, the gray button gets a 10dp top margin;
                        // the cast requires its parent to be a RelativeLayout.
                        if (verifyButton.getVisibility() == View.GONE) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) grayButton.getLayoutParams();
                            params.topMargin = DeviceUiUtils.dipToPx(context, 10f);
                            grayButton.setLayoutParams(params);
                        }
                        grayButton.setVisibility(View.VISIBLE);
                        grayButton.setText(recommendBean.getGray_button_text());
                    } else {
                        grayButton.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no labels, the bean's button tag is stored on the confirm view so that the
                // forced click path can pass it to the listener; the button text is replaced only
                // in forced mode.
                if (verifyButton != null) {
                    verifyButton.setTag(recommendBean.getButton_tag());
                    if (forced) {
                        verifyButton.setText(recommendBean.getButton_text());
                    }
                }
            }
        }
    }

    /**
     * Opens a separate, non-cancelable ok/cancel dialog with the popup's message and button label.
     * A null popup does nothing.
     */
    private void showPopup(final CommonFamilyRecommendBean.PopupInfo popupInfo) {
        if (null == popupInfo) {
            return;
        }
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
        dialog.setCancelable(false);
        dialog.setContentMessage(StringUtils2.emptyIfNull(popupInfo.getMessage()));
        dialog.setTitle("温馨提示");
        dialog.setButtonText(StringUtils2.emptyIfNull(popupInfo.getButton_text()), "暂不", null);
        dialog.setupDialog(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogEventListener() {

                    @Override
                    public void EventActivated(DialogEnum.DialogPick choice,
                                               CustomObdarioDialogs dlg, Object event, Object tag) {
                        // Ok runs the popup's tag, if it has one, before closing; cancel closes
                        // the popup and broadcasts EVENT_CODE_0138 with no payload.
                        if (DialogEnum.DialogPick.ok == choice) {
                            if (StringUtils2.isNotEmpty(popupInfo.getButton_tag())) {
                                ConfigResponseParser.handleTag(popupInfo.getButton_tag(), context);
                            }
                            dialog.dismiss();
                        } else if (DialogEnum.DialogPick.cancel == choice) {
                            dialog.dismiss();
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0138", null));
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Has to run after the content view is inflated and before bindData, because bindData writes
     * to these views and to the adapter created here.
     */
    private void initView() {
        actionLayout = contentView.findViewById(R.id.layout_bottom);
        recyclerView = contentView.findViewById(R.id.recyclerView);

        titleView = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        tipsView = contentView.findViewById(R.id.tv_tips);
        closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        verifyButton = contentView.findViewById(R.id.tv_confirm);
        grayButton = contentView.findViewById(R.id.tv_cancel);
        verifyButton.setOnClickListener(this);
        grayButton.setOnClickListener(this);
        final GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);

        adapter = new MultiTypeAdapter(familyList);
        adapter.register(CommonFamilyRecommendBean.CommonFamilyRecommendDataBean.class, new CommonFamilyRecommendBinder());
        recyclerView.setAdapter(adapter);

        ViewGroup container = contentView.findViewById(R.id.fl_container);
        ViewHelper.getInstance().applyTo(container);
    }

    public void setShowLayoutByDefault(boolean showLayoutByDefault) {
        this.showLayoutByDefault = showLayoutByDefault;
    }

    /**
     * Passing true also turns off cancelling; passing false later does not turn it back on.
     */
    public void setForced(boolean forced) {
        this.forced = forced;
        if (forced) {
            setCancelable(false);
        }
    }

    public void setRecommendBean(CommonFamilyRecommendBean commonFamilyRecommendBean) {
        this.recommendBean = commonFamilyRecommendBean;
    }

    /**
     * True when the bean has a non-empty confirm or gray label. For example, an empty confirm
     * label with a gray label of "Later" gives true, and a null bean gives false.
     */
    public boolean hasButtonText() {
        if (null == recommendBean) {
            return false;
        }
        boolean verifyCondition = StringUtils2.isNotEmpty(recommendBean.getVerify_button_text());
        boolean grayCondition = StringUtils2.isNotEmpty(recommendBean.getGray_button_text());
        return verifyCondition || grayCondition;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            CustomFamilyRecommendDialog.this.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            // With labels, the order of precedence is: a confirm popup that has a message, then
            // the confirm tag, then opening a web view for every family in the list.
            if (hasButtonText()) {
                if (null != recommendBean) {
                    if (null != recommendBean.getVerify_popup() && StringUtils2.isNotEmpty(recommendBean.getVerify_popup().getMessage())) {
                        showPopup(recommendBean.getVerify_popup());
                    } else if (StringUtils2.isNotEmpty(recommendBean.getVerify_button_tag())) {
                        ConfigResponseParser.handleTag(recommendBean.getVerify_button_tag(), context);
                    } else {
                        if (null != recommendBean && ListUtils.isNotEmpty(recommendBean.getFamily_list())) {
                            for (CommonFamilyRecommendBean.CommonFamilyRecommendDataBean dataCell : recommendBean.getFamily_list()) {
                                moduleService.openWebView(context, ParseUtils.nullToEmpty(dataCell.getId()), "");
                            }
                        }
                    }
                }
            } else {
                // Without labels, forced mode sends result code 0 with the tag that bindData set
                // on this view; otherwise every family is opened.
                if (forced) {
                    if (listener != null) {
                        listener.onResultWithData(0,v.getTag());
                    }
                } else {
                    if (null != recommendBean && ListUtils.isNotEmpty(recommendBean.getFamily_list())) {
                        for (CommonFamilyRecommendBean.CommonFamilyRecommendDataBean dataCell : recommendBean.getFamily_list()) {
                            moduleService.openWebView(context, ParseUtils.nullToEmpty(dataCell.getId()), "");
                        }
                    }
                }
            }
            // Runs after every confirm path, including the one that has just shown a popup, so the
            // popup stays on screen after this dialog closes.
            CustomFamilyRecommendDialog.this.dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            // The gray button acts only when labels exist, following the same order of precedence
            // as confirm but with the gray popup and gray tag; otherwise the click only dismisses.
            if (hasButtonText()) {
                if (null == recommendBean) {
                    return;
                }
                if (null != recommendBean.getGray_popup() && StringUtils2.isNotEmpty(recommendBean.getGray_popup().getMessage())) {
                    showPopup(recommendBean.getGray_popup());
                } else if (StringUtils2.isNotEmpty(recommendBean.getGray_button_tag())) {
                    ConfigResponseParser.handleTag(recommendBean.getGray_button_tag(), context);
                } else {
                    if (ListUtils.isNotEmpty(recommendBean.getFamily_list())) {
                        for (CommonFamilyRecommendBean.CommonFamilyRecommendDataBean dataCell : recommendBean.getFamily_list()) {
                            moduleService.openWebView(context, ParseUtils.nullToEmpty(dataCell.getId()), "");
                        }
                    }
                }
            }
            CustomFamilyRecommendDialog.this.dismiss();
        }
    }

    /**
     * The content view is attached at the computed width first, then the views are found, then
     * they are filled, so the bean must already be set before the dialog is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        bindData();
    }

    /**
     * The limited screen width minus 60dp of margin. For example, a width of 1080px at density 3
     * gives 1080 - 180 = 900px.
     */
    protected int getDialogWidth() {
        return getLimitedScreenWidth() - dpToPx(60);
    }
}
