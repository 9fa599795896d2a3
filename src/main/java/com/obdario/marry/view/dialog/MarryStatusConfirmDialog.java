package com.obdario.marry.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.CheckUtil;
import com.rensavio.obdario.commonlibrary.utils.ScreenUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewStyleManager;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.marry.adapter.MarryApplyListAdapter;
import com.obdario.marry.model.MarryApplyBean;
import com.obdario.marry.task.CommonTagResetTask;
import com.obdario.marry.task.CommonTagTask;
import com.obdario.marry.task.MarryStatusConfirmTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;

/**
 * 婚恋结婚、离婚、分手流程中弹出的确认信息dialog
 */
public class MarryStatusConfirmDialog extends BaseDialog {
    public static boolean requesting = false;

    private MarryApplyListAdapter adapter;
    private TextView              titleView;
    private RecyclerView          listView;
    private ViewGroup             buttonContainer;
    /** 右按钮 */
    private TextView              rightButton;
    /** 左按钮 */
    private TextView              leftButton;
    private TextView              bottomTextView;
    /** 婚恋id */
    private String                marryId;

    public MarryStatusConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(com.luck.picture.lib.R.layout.marry_apply_list_dialog, null);
        initViews();
    }


    /***
     * 初始化页面
     */
    private void initViews() {
        titleView = contentView.findViewById(com.luck.picture.lib.R.id.title_view);
        leftButton = contentView.findViewById(com.luck.picture.lib.R.id.reject_button);
        leftButton.setOnClickListener(this);
        rightButton = contentView.findViewById(com.luck.picture.lib.R.id.agree_button);
        rightButton.setOnClickListener(this);
        //两个按钮父容器
        buttonContainer = contentView.findViewById(com.luck.picture.lib.R.id.button_containers);
        bottomTextView = contentView.findViewById(com.luck.picture.lib.R.id.bottom_text);

        listView = contentView.findViewById(com.luck.picture.lib.R.id.list_view);
        listView.setNestedScrollingEnabled(false);
        adapter = new MarryApplyListAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(listView);
        contentView.findViewById(R.id.close_dialog_view).setOnClickListener(this);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MarryApplyBean.DataListBean bean = (MarryApplyBean.DataListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case com.luck.picture.lib.R.id.view_detail:
                        if (CheckUtil.isNotNull(bean.getPop())) {
                            showPopup(bean.getPop());
                        } else if (StringUtil.isNotEmpty(bean.getButton_tag())) {
                            ConfigResponseParser.openUrl(bean.getButton_tag(), MarryStatusConfirmDialog.this.context);
                        }
                        break;
                }
            }
        });

        ViewStyleManager.getInstance().applyStyle(contentView.findViewById(R.id.close_dialog_view));

    }

    /***
     * 拒绝申请
     */
    private void refuseMarry(String url) {
        if (requesting) {
            return;
        }
        requesting = true;
        String requestParam = ConfigResponseParser.getQueryString(url);
        new CommonTagResetTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (data != null) {
                    ToastUtil.showToast(data.getContent());
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_004"));
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    ToastUtil.showToast(result.getMessage());
                }
            }
        }, requestParam).executeTask();
    }


    /**
     * 处理婚恋的请求，申请结婚，拒绝，离婚,分手
     *
     * @param url
     */
    private void handleUrl(String url) {

        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (url.startsWith("obdario://marry_accept")) {
            //婚恋同意
            acceptMarry(url);
        } else if (url.startsWith("obdario://marry_refuse")) {
            //婚恋拒绝
            refuseMarry(url);
        } else if (url.startsWith("obdario://marry_delete")) {
            //婚恋离婚，分手，删除
            deleteMarry(url);
        } else {
            ConfigResponseParser.openUrl(url, context);
            dismiss();
        }
    }

    private void showPopup(DialogButton button) {
        if (button == null) {
            return;
        }
        DialogButtonHandler helper = new DialogButtonHandler();
        helper.setResultCallback(new ResultCallback() {
            @Override
            public void callback(int flag, Object obj, Object obj1, Object obj2) {
                if (obj2 instanceof DialogButton) {
                    DialogButton button = (DialogButton) obj2;
                    if (StringUtil.isNotEmpty(button.getTag())) {
                        if (button.getTag().startsWith("obdario://close")) {
                        } else {
                            handleUrl(button.getTag());
                        }
                    }
                }
            }

            @Override
            public void callback(int flag, Object obj) {
            }
        });
        //弹框数据处理
        helper.showButtonDialog(context, 5, button.getContent(), button.getText(), "", button.getButton());
    }


    /***
     * 接受申请
     */
    private void acceptMarry(String url) {
        if (requesting) {
            return;
        }
        requesting = true;
        String requestParam = ConfigResponseParser.getQueryString(url);
        new MarryStatusConfirmTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (data != null) {
                    ToastUtil.showToast(data.getContent());
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_003"));
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    ToastUtil.showToast(result.getMessage());
                }
            }
        }, requestParam).executeTask();
    }

    /***
     * 删除婚恋关系
     */
    private void deleteMarry(String url) {
        if (requesting) {
            return;
        }
        requesting = true;
        String requestParam = ConfigResponseParser.getQueryString(url);
        CommonTagTask commonTagTask = new CommonTagTask(requestParam, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (data != null) {
                    ToastUtil.showToast(data.getContent());
                }
                EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_002", marryId));
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    ToastUtil.showToast(result.getMessage());
                }
            }
        });
        commonTagTask.executeTask();
    }

    /***
     * 设置数据
     *
     * @param dataBean
     */
    public void setData(MarryApplyBean dataBean) {
        if (dataBean == null) {
            return;
        }
        marryId = dataBean.getId();
        titleView.setText(dataBean.getTitle());
        bottomTextView.setText(dataBean.getBottom_desc());
        adapter.setNewData(dataBean.getData_list());
        if (CheckUtil.isEmpty(dataBean.getButton())) {
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            if (dataBean.getButton().size() == 1) {
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(dataBean.getButton().get(0).getText());
                rightButton.setTag(dataBean.getButton().get(0));
            } else {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText(dataBean.getButton().get(0).getText());
                leftButton.setTag(dataBean.getButton().get(0));
                rightButton.setText(dataBean.getButton().get(1).getText());
                rightButton.setTag(dataBean.getButton().get(1));
            }
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buttonContainer.getLayoutParams();
        if (adapter.getData().size() > 2) {
            //有3条及以上信息的情况下
            layoutParams.topMargin = ScreenUtil.dp2px(context, 13);
        } else {
            layoutParams.topMargin = ScreenUtil.dp2px(context, 20);
        }
        buttonContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof MarryApplyBean.ButtonBean) {

            MarryApplyBean.ButtonBean dataListBean = (MarryApplyBean.ButtonBean) view.getTag();
            if (CheckUtil.isNotNull(dataListBean.getPop())) {
                showPopup(dataListBean.getPop());
            } else if (StringUtil.isNotEmpty(dataListBean.getTag())) {
                handleUrl(dataListBean.getTag());
            } else {
                dismiss();
            }
        } else {
            if (view.getId() == R.id.close_dialog_view){
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
