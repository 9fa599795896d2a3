package com.obdario.me.model.result;

import com.obdario.me.model.bean.CarBrandData;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The car brands of the car verification.
 */
public class CarBrandResult extends BaseBean implements Serializable {
    private ArrayList<CarBrandData> data;

    public ArrayList<CarBrandData> getData() {
        return data;
    }
}
