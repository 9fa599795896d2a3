/*
 * Collects a shipping address (name, phone, region, detail) for a points-draw prize and submits it
 * through an AddressPresenter. show() opens the dialog, which runs onCreate and creates the views
 * first. It then asks the presenter for a locally stored address, the region lists and the remote
 * address. The presenter answers through the AddressView callbacks: showLocalAddress and
 * showAddress both replace addressInfo and rebind the fields, and showCityList stores the three
 * nested region lists. Region choice happens in an OptionsPicker whose selection is kept as three
 * names; submit joins those names with hyphens, and bindAddress splits them back. dismiss always
 * detaches the presenter.
 */
package com.obdario.view.custom.dialog;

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
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.picker.OptionsPicker;
import com.obdario.view.model.bean.AddressDataBean;
import com.obdario.view.model.bean.AddressInfoBean;
import com.obdario.view.presenter.AddressPresenter;
import com.obdario.view.presenter.AddressView;
import com.obdario.view.presenter.PointsDrawPresenterImpl;

import java.util.List;

public class PointsDrawAddressDialog extends BaseDialog implements View.OnClickListener, AddressView {

    private View           contentView = null;
    /**
     * The id is passed unchanged to submitAddress and is not used anywhere else here.
     */
    private String addressId;
    private AddressPresenter presenter;
    private TextView regionText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private AddressInfoBean addressInfo;
    /**
     * The lists are parallel. cities.get(p) holds the cities of provinces.get(p), and
     * districts.get(p).get(c) holds the districts of that city. onRegionSelected and
     * showRegionPicker index them this way.
     */
    private List<String> provinces;
    private List<List<String>> cities;
    private List<List<List<String>>> districts;
    /**
     * Starting at empty strings rather than null lets showRegionPicker call equals on them before
     * anything is selected.
     */
    private String              selectedProvince = "";
    private String              selectedCity     = "";
    private String              selectedDistrict = "";

    // region ================================= 构建 =================================

    @SuppressLint("InflateParams")
    public PointsDrawAddressDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.view_points_draw_add_dialog, null);
    }
    // endregion

    private void submit() {
        // With no presenter there is nowhere to send the data, so the tap does nothing.
        if (presenter == null) {
            return;
        }

        // Name is checked before phone, so with both blank only the name toast appears. A null
        // field skips its check and sends an empty string.
        if (nameEdit != null && StringUtils2.isEmpty(nameEdit.getText().toString())) {
            ToastUtils.showToast("请填写姓名！");
            return;
        }

        String username = nameEdit != null ? nameEdit.getText().toString() : "";

        if (phoneEdit != null && StringUtils2.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showToast("请填写电话号码！");
            return;
        }

        String tel      = phoneEdit != null ? phoneEdit.getText().toString() : "";
        // The detail text is not validated, so an empty detail is still submitted.
        String address  = detailEdit != null ? detailEdit.getText().toString() : "";
        // The region is sent as province-city-district. For example, A, B and C become "A-B-C",
        // the same form bindAddress later splits on "-".
        presenter.submitAddress(addressId, tel, username, selectedProvince + "-" + selectedCity + "-" + selectedDistrict, address);
    }

    private void showRegionPicker() {
        try {
            InputMethodUtils.hideSoftInput(ApplicationBase.instance, nameEdit);
            InputMethodUtils.hideSoftInput(ApplicationBase.instance, phoneEdit);
            InputMethodUtils.hideSoftInput(ApplicationBase.instance, detailEdit);
            // The soft keyboard is hidden from all three fields first so it does not cover the
            // picker. The picker's callback feeds the chosen indices into onRegionSelected.
            OptionsPicker.OptionsPickerBuilder optionsPickerBuilder = OptionsPicker.OptionsPickerBuilder.create(ApplicationBase.instance, (options1, option2, options3, v) -> onRegionSelected(options1, option2, options3), getWindow());
            optionsPickerBuilder.setOutsideCancelable(false);
            // Stretches the picker's root view to the full screen size reported by CommonUtils.
            ViewGroup.LayoutParams params = optionsPickerBuilder.rootView.getLayoutParams();
            params.width = CommonUtils.getScreenWidth2();
            params.height = CommonUtils.getScreenHeight2();
            optionsPickerBuilder.rootView.setLayoutParams(params);

            // Maps the remembered names back to picker positions, using 0 for any name not found.
            // For example, a selectedCity missing from that province's list opens the picker on
            // its first city.
            int provinceIndex = 0;
            if (provinces.indexOf(selectedProvince) >= 0) {
                provinceIndex = provinces.indexOf(selectedProvince);
            }

            int cityIndex = 0;
            // The city search runs within the chosen province only, and the district search below
            // runs within that province and the found city.
            if (ListUtils.isNotEmpty(cities)) {
                for (int i = 0; i < cities.get(provinceIndex).size(); i++) {
                    String city = cities.get(provinceIndex).get(i);
                    if (selectedCity.equals(city)) {
                        cityIndex = i;
                        break;
                    }
                }
            }

            int countyIndex = 0;
            if (ListUtils.isNotEmpty(districts)) {
                for (int i = 0; i < districts.get(provinceIndex).get(cityIndex).size(); i++) {
                    String county = districts.get(provinceIndex).get(cityIndex).get(i);
                    if (selectedDistrict.equals(county)) {
                        countyIndex = i;
                        break;
                    }
                }
            }

            optionsPickerBuilder.setSelectOptions(provinceIndex, cityIndex, countyIndex);
            OptionsPicker pickerView = optionsPickerBuilder.build();
            // The picker is built before this check, but setPicker and show only run once all
            // three lists have arrived through showCityList.
            if (ListUtils.isEmpty(provinces) || ListUtils.isEmpty(cities) || ListUtils.isEmpty(districts)) {
                return;
            }
            pickerView.setPicker(provinces, cities, districts);
            pickerView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAddress() {
        // Nothing to show until the presenter has delivered an address. The field null checks let
        // this run safely before onCreate has found the views.
        if (addressInfo == null) {
            return;
        }

        if (nameEdit != null) {
            nameEdit.setText(StringUtils2.nullToEmpty(addressInfo.getTruename()));
        }

        if (phoneEdit != null) {
            phoneEdit.setText(StringUtils2.nullToEmpty(addressInfo.getMobile()));
        }

        if (regionText != null) {
            regionText.setText(StringUtils2.nullToEmpty(addressInfo.getAddress()));
        }

        if (detailEdit != null) {
            detailEdit.setText(StringUtils2.nullToEmpty(addressInfo.getAddress_detail()));
        }

        // Rebuilds the selected names from the stored address so the picker can open on them.
        try {
            if (StringUtils2.isNotEmpty(addressInfo.getAddress())) {
                if (addressInfo.getAddress().contains("-")) {
                    String[] text = addressInfo.getAddress().split("-");
                    // The cases fall through on purpose. Three parts set district, city and
                    // province; two parts set city and province; one part sets only the province.
                    // For example, "A-B" gives province A and city B, and the district keeps its
                    // previous value.
                    switch (text.length) {
                        case 3:
                            selectedDistrict = text[2];
                        case 2:
                            selectedCity     = text[1];
                        case 1:
                            selectedProvince = text[0];
                        default:
                            break;
                    }
                } else {
                    // An address without a hyphen is treated as a province name alone.
                    selectedProvince = addressInfo.getAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void onRegionSelected(int options1, int options2, int options3) {
        try {
            // Selections are ignored until all three region lists are loaded.
            if (ListUtils.isEmpty(provinces) || ListUtils.isEmpty(cities) || ListUtils.isEmpty(districts)) {
                return;
            }

            // A city entry equal to this text cannot be chosen. The user sees the same text as a
            // toast, and the previous selection stays.
            if ("暂不支持发货".equals(cities.get(options1).get(options2))) {
                ToastUtils.showToast("暂不支持发货");
                return;
            }

            selectedProvince = provinces.get(options1);
            selectedCity     = cities.get(options1).get(options2);
            selectedDistrict = districts.get(options1).get(options2).get(options3);

            // When the province and city names match, the label shows only city and district. For
            // example, X, X and Y display "X-Y", but submit still sends "X-X-Y".
            if (selectedProvince.equals(selectedCity)) {
                regionText.setText(selectedCity + "-" + selectedDistrict);
            } else {
                regionText.setText(selectedProvince + "-" + selectedCity + "-" + selectedDistrict);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // region ================================= 初始化 =================================
    private void initViews() {
        // This listener is replaced below when the same button gets this class as its listener;
        // onClick then handles the close.
        this.findViewById(R.id.close_button).setOnClickListener((v) -> dismiss());
        this.regionText = contentView.findViewById(R.id.region_text);
        this.nameEdit   = contentView.findViewById(R.id.name_edit);
        this.phoneEdit  = contentView.findViewById(R.id.phone_edit);
        this.detailEdit = contentView.findViewById(R.id.detail_edit);

        contentView.findViewById(R.id.close_button).setOnClickListener(this);
        contentView.findViewById(R.id.submit_button).setOnClickListener(this);
        regionText.setOnClickListener(this);
    }
    // endregion

    @Override
    public void showAddress(AddressDataBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }

        // showAddress and showLocalAddress both overwrite addressInfo, so whichever arrives last
        // decides what the fields show.
        this.addressInfo = bean.getData();
        bindAddress();
    }

    @Override
    public void showSubmitResult(BaseBean bean) {
        // The dialog closes after any submit result, with or without a message to toast.
        if (bean != null && StringUtils2.isNotEmpty(bean.getContent())) {
            ToastUtils.showToast(bean.getContent());
        }
        dismiss();
    }

    @Override
    public void setPresenter(AddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSubmitError(NetResult netResult) {
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.showToast(netResult.getMessage());
        }
    }

    @Override
    public void dismiss() {
        // Detaching the presenter here covers every way the dialog closes, including after a
        // successful submit.
        super.dismiss();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    @Override
    public void showLocalAddress(AddressDataBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }

        this.addressInfo = bean.getData();
        bindAddress();
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        if (v.getId() == R.id.close_button) {
            dismiss();
        } else if (v.getId() == R.id.submit_button) {
            // A tap that ClickUtils.isFastClick(100) flags is ignored, so a quick second tap does
            // not submit or open the picker again.
            if (ClickUtils.isFastClick(100)) {
                return;
            }
            submit();
        } else if (v.getId() == R.id.region_text) {
            if (ClickUtils.isFastClick(100)) {
                return;
            }
            showRegionPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar height is subtracted from the screen height, so the dialog fits below the
        // status bar.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight) - DeviceUiUtils.getStatusBarHeight()));
        initViews();
        setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Binds any address that has already arrived, such as one set before the views existed.
        this.bindAddress();
    }

    @Override
    public void showCityList(List<String> provinces, List<List<String>> cities, List<List<List<String>>> districts) {
        // The lists are stored only when all three are non-empty; otherwise the previous lists,
        // possibly null, are kept and the picker stays closed.
        if (!ListUtils.isEmpty(provinces) && provinces.size() != 0 && !ListUtils.isEmpty(cities) && cities.size() != 0 && !ListUtils.isEmpty(districts) && districts.size() != 0) {
            this.provinces = provinces;
            this.cities    = cities;
            this.districts = districts;
        }
    }

    @Override
    public void show() {
        // super.show() goes first so that onCreate creates the views before any presenter callback
        // can bind data to them.
        super.show();
        // The new presenter is not stored here, so the calls below run only if presenter was set
        // through setPresenter by this point.
        new PointsDrawPresenterImpl(this);
        if (presenter != null) {
            presenter.loadLocalAddress();
            presenter.loadCityList(true);
            presenter.fetchAddress();
        }
    }

    @Override
    public void showAddressError(NetResult netResult) {

    }

    @Override
    public void onRequestFinish(NetResult netResult) {

    }
}
