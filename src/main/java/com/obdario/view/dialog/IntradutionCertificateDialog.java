/*
 * Form dialog that collects a name, a phone number, an optional ID number and a province-city
 * area, then submits them through a MarriageInfoPresenter. Showing the dialog creates the
 * presenter and asks it to load the area lists, which come back through showAreaList. The area
 * picker reads those lists, and onAreaSelected stores the chosen pair. A successful submit reports
 * to resultCallback, opens IntradutionCertificateResultDialog with the stored certificate and
 * closes this dialog; each dismiss detaches the presenter.
 */
package com.obdario.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.picker.OptionsPicker;
import com.obdario.view.presenter.MarriageInfoPresenter;
import com.obdario.view.presenter.MarriageInfoPresenterImpl;
import com.obdario.view.presenter.MarriageInfoView;

import java.util.List;

public class IntradutionCertificateDialog extends BaseDialog implements View.OnClickListener, MarriageInfoView {

    private View contentView;

    private TextView areaText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText idEdit;

    private ResultCallback resultCallback;
    /**
     * Passed unchanged to submitIntroduce; set it with setUserId before submitting.
     */
    private String userId;

    /**
     * cities.get(i) holds the cities of provinces.get(i), so both lists share one index.
     */
    private List<List<String>> cities;
    private List<String> provinces;

    /**
     * Stay empty until the user picks an area. They also decide what the picker preselects when it
     * is opened again.
     */
    private String selectedCity = "";
    private String selectedProvince = "";

    /**
     * Not used by the form itself; it is handed to the result dialog after a successful submit.
     */
    private DivorceCertificateBean certificate;

    private MarriageInfoPresenter presenter;

    /**
     * Inflates the layout here so that contentView exists before onCreate sets it as the content
     * view.
     */
    @SuppressLint("InflateParams")
    public IntradutionCertificateDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_introduce_certificate, null);
    }

    /**
     * option1 indexes both provinces and cities, and option2 picks the city within that province.
     * When the two names are equal only one is shown: province X with city X shows "X", while X
     * with Y shows "X-Y".
     */
    @SuppressLint("SetTextI18n")
    private void onAreaSelected(int option1, int option2) {
        if (ListUtils.isEmpty(provinces) || ListUtils.isEmpty(cities)) {
            return;
        }

        selectedProvince = provinces.get(option1);
        selectedCity = cities.get(option1).get(option2);
        if (selectedProvince.equals(selectedCity)) {
            areaText.setText(selectedCity);
        } else {
            areaText.setText(selectedProvince + "-" + selectedCity);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_dialog_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_dialog_ok) {
            // A repeated tap that ClickUtils reports as fast is ignored, so one press sends the
            // form once.
            if (ClickUtils.isFastClick(100)) return;
            submitCertificate();
        } else if (v.getId() == R.id.select_area) {
            if (ClickUtils.isFastClick(100)) return;
            showAreaPicker();
        }
    }

    /**
     * Does nothing until a presenter is attached. Name and phone are required only when their
     * fields exist, and the ID number may be empty. The area is always joined with "-", so if
     * nothing was picked it is sent as "-".
     */
    private void submitCertificate() {
        if (presenter != null) {
            if (nameEdit != null && StringUtils2.isEmpty(nameEdit.getText().toString())) {
                ToastUtils.showToast("请填写姓名！");
                return;
            }
            String name = nameEdit != null ? nameEdit.getText().toString() : "";

            if (phoneEdit != null && StringUtils2.isEmpty(phoneEdit.getText().toString())) {
                ToastUtils.showToast("请填写电话号码！");
                return;
            }
            String phone = phoneEdit != null ? phoneEdit.getText().toString() : "";
            String idText = idEdit != null ? idEdit.getText().toString() : "";

            presenter.submitIntroduce(userId, phone, name, selectedProvince + "-" + selectedCity, idText);
        }
    }

    private void initViews() {

        areaText = contentView.findViewById(R.id.select_area);
        nameEdit = contentView.findViewById(R.id.edit_name);
        phoneEdit = contentView.findViewById(R.id.edit_phone);
        idEdit = contentView.findViewById(R.id.edit_id_number);

        contentView.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
        areaText.setOnClickListener(this);
    }

    /**
     * Hides the keyboard for all three fields, sizes the picker like the dialog, and preselects
     * the saved province and city. An unknown province falls back to index 0, and an unknown city
     * to index 0. The picker is built but not shown while either list is empty, and any exception
     * is printed and swallowed.
     */
    private void showAreaPicker() {
        try {
            InputMethodUtils.hideSoftInput(ApplicationBase.instance, nameEdit);
            InputMethodUtils.hideSoftInput(ApplicationBase.instance, phoneEdit);
            InputMethodUtils.hideSoftInput(ApplicationBase.instance, idEdit);

            OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(ApplicationBase.instance, (option1, option2, options3, v) -> {
                onAreaSelected(option1, option2);
            }, getWindow());

            builder.setCyclic(false);
            ViewGroup.LayoutParams lp = builder.contentContainer.getLayoutParams();
            lp.width = resolveWidth(ApplicationBase.screenWidth);
            lp.height = resolveHeight(ApplicationBase.screenHeight);
            builder.contentContainer.setLayoutParams(lp);

            int option1 = provinces.indexOf(selectedProvince);
            if (option1 < 0) {
                option1 = 0;
            }
            int option2 = 0;
            if (ListUtils.isNotEmpty(cities)) {
                for (int i = 0; i < cities.get(option1).size(); i++) {
                    String city = cities.get(option1).get(i);
                    if (selectedCity.equals(city)) {
                        option2 = i;
                        break;
                    }
                }
            }
            builder.setSelectOptions(option1, option2, 0);
            OptionsPicker pickerView = builder.build();
            if (ListUtils.isEmpty(provinces) || ListUtils.isEmpty(cities)) {
                return;
            }
            pickerView.setPicker(provinces, cities, null);
            pickerView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSubmitResult(BaseBean baseBean) {
        if (resultCallback != null) {
            resultCallback.callback(1, true);
        }
        IntradutionCertificateResultDialog dialog = new IntradutionCertificateResultDialog(context);
        dialog.setCertificate(certificate);
        dialog.show();
        this.dismiss();
    }

    @Override
    public void showSubmitError(NetResult netResult) {
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.showToast(netResult.getMessage());
        }
    }

    @Override
    public void showAreaListError(NetResult netResult) {

    }

    @Override
    public void setPresenter(MarriageInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Drops the first entry of both lists before storing them, which keeps the indexes aligned:
     * provinces [a, b, c] become [b, c], and the city lists of b and c move to indexes 0 and 1.
     * The caller's lists are changed in place.
     */
    @Override
    public void showAreaList(List<String> provinces, List<List<String>> cities) {
        if (ListUtils.isNotEmpty(provinces)) {
            provinces.remove(0);
        }
        if (ListUtils.isNotEmpty(cities)) {
            cities.remove(0);
        }

        this.provinces = provinces;
        this.cities = cities;
    }

    /**
     * Detaching here covers cancel, a successful submit and any other way the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (presenter != null) {
            presenter.detach();
        }
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setCertificate(DivorceCertificateBean certificate) {
        this.certificate = certificate;
    }

    /**
     * The content fills the resolved screen size minus the status bar. Touching outside and
     * pressing back cannot close the dialog, so the cancel button is the way out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth),
                resolveHeight(ApplicationBase.screenHeight) - DeviceUiUtils.getStatusBarHeight()));
        initViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * presenter is assigned only through setPresenter, so loadAreaData relies on the
     * MarriageInfoPresenterImpl constructor having passed the presenter back that way. Each show
     * makes a new presenter, which pairs with the detach in dismiss.
     */
    @Override
    public void show() {
        super.show();
        new MarriageInfoPresenterImpl(this);
        presenter.loadAreaData();
    }

}
