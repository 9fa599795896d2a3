/*
 * Bundles a list of MarriagePicBean pictures, a string-to-string map and a list of
 * DartConditionBean entries. Every setter stores the reference it is given, so later changes by
 * the caller show through the getters.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DartBean implements Serializable {
    public List<MarriagePicBean> list;
    /**
     * Declared as the concrete HashMap, so callers must pass that class or a subclass, not just
     * any Map.
     */
    public HashMap<String,String> hashMap;

    public List<DartConditionBean> conditionBeans;

    public List<DartConditionBean> getConditionBeans() {
        return conditionBeans;
    }

    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public void setConditionBeans(List<DartConditionBean> conditionBeans) {
        this.conditionBeans = conditionBeans;
    }

    public void setHashMap(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    public List<MarriagePicBean> getList() {
        return list;
    }

    public void setList(List<MarriagePicBean> list) {
        this.list = list;
    }
}
