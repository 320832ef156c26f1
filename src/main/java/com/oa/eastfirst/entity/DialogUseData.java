/*
 * Public-field holder; callers set and read dataList, jingWeidu and areaName directly.
 */
package com.oa.eastfirst.entity;

import java.util.List;

/**
 * 对话框使用的实体,包含地区名称及其对应的经纬度与降雨数据
 */
public class DialogUseData {
    public List<AreaJiangyuData> dataList;
    public JingWeidu jingWeidu;
    public String areaName;
}
