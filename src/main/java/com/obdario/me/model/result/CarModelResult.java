package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The car models of one brand.
 */
public class CarModelResult extends BaseBean implements Serializable {
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
