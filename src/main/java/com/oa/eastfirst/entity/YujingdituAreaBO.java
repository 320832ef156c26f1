/*
 * Groups YujingdituDetail entries under one area name. The getter and setter use ArrayList rather
 * than List, so callers must pass that concrete type.
 */
package com.oa.eastfirst.entity;

import java.util.ArrayList;

public class YujingdituAreaBO {
	String areaName;
	ArrayList<YujingdituDetail> yujingDetailList;
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public ArrayList<YujingdituDetail> getYujingDetailList() {
		return yujingDetailList;
	}
	public void setYujingDetailList(ArrayList<YujingdituDetail> yujingDetailList) {
		this.yujingDetailList = yujingDetailList;
	}
}
