package com.obdario.common.model.bean;

import com.obdario.model.entity.Province;

import java.util.List;

/**
 * assets 中省市数据文件的内容
 */
public class AssetJsonData {
    public List<Province> DATA;
}
