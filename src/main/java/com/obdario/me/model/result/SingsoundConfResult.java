package com.obdario.me.model.result;

import com.obdario.me.model.bean.SingsoundConfBean;
import java.io.Serializable;

public class SingsoundConfResult implements Serializable {
    public SingsoundConfBean data;
}
