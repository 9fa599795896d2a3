package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * Response of the open-screen request: the screen shown at start-up, if any.
 */
public class OpenScreenResult extends BaseBean implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public OpenScreenBean unfold_screen;

        public OpenScreenBean getUnfold_screen() {
            return unfold_screen;
        }

        public void setUnfold_screen(OpenScreenBean unfold_screen) {
            this.unfold_screen = unfold_screen;
        }
    }
}
